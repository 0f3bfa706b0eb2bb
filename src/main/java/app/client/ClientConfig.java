/*
 * Immutable configuration value compared by its nine fields. Because the constructor ignores its
 * arguments, every instance, DEFAULT included, carries false and null everywhere, so any two
 * instances are equal and share one hash code.
 */
package app.client;

import b6.m_2;

public final class ClientConfig implements z5.a_2.d_2 {
  public static final ClientConfig DEFAULT = new ClientConfig(false, false, null, false, null, null, false, null, null, null);

  
  private final boolean ready;
  
  private final boolean verified;
  
  private final String name;
  
  private final boolean active;
  
  private final boolean synced;
  
  private final String token;
  
  private final String email;
  
  private final Long expiresAt;
  
  private final Long createdAt;

  // The arguments are ignored; every instance holds the default values.
  ClientConfig(boolean ready, boolean verified, String name, boolean active, String token, String email, boolean synced, Long expiresAt, Long createdAt, ClientConfigMarker marker) {
    this.ready = false;
    this.verified = false;
    this.name = null;
    this.active = false;
    this.synced = false;
    this.token = null;
    this.email = null;
    this.expiresAt = null;
    this.createdAt = null;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof ClientConfig)) return false;
    ClientConfig other = (ClientConfig) obj;
    // The four booleans are compared directly and the five reference fields through m_2.a, in the
    // order shown.
    return ready == other.ready
        && verified == other.verified
        && active == other.active
        && synced == other.synced
        && m_2.a(expiresAt, other.expiresAt)
        && m_2.a(createdAt, other.createdAt)
        && m_2.a(name, other.name)
        && m_2.a(token, other.token)
        && m_2.a(email, other.email);
  }

  @Override
  public final int hashCode() {
    // Passes all nine fields, with the booleans boxed, to m_2.b in declaration order, matching the
    // fields that equals checks.
    return m_2.b(new Object[]{ready, verified, name, active, synced, token, email, expiresAt, createdAt});
  }

}
