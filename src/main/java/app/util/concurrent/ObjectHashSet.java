package app.util.concurrent;

/**
 * A simple open-addressing, linear-probing hash set implementation.
 *
 * @param <T> the contained value type
 */
public final class ObjectHashSet<T> {

    /** The value array, its length is a power of two. */
    T[] table;

    /** The number of items inside the set. */
    int size;

    /** The mask applied to hashes to get a table index. */
    int mask;

    /** The threshold where we resize. */
    int threshold;

    /** The load factor of this set. */
    final float loadFactor;

    public ObjectHashSet() {
        this(16, 0.75f);
    }

    public ObjectHashSet(int expected, float loadFactor) {
        this.loadFactor = loadFactor;
        int c = PowerOfTwoUtil.nextPowerOfTwo(expected);
        this.mask = c - 1;
        // Capacity is rounded up to a power of two. With defaults of 16 and 0.75, the threshold is
        // 12.
        this.threshold = (int)(c * loadFactor);
        @SuppressWarnings("unchecked")
        T[] a = (T[])new Object[c];
        this.table = a;
    }

    static int hash(int h) {
        // The mask keeps only the low bits, so the high half is folded into them.
        int h2 = h * 0x9e3779b9; // multiplicative hashing with the golden-ratio constant
        return h2 ^ (h2 >>> 16);
    }

    public boolean add(T value) {
        T[] a = table;
        int m = mask;

        // A null value fails on hashCode(), so the set cannot hold null.
        int idx = hash(value.hashCode()) & m;
        T prev = a[idx];
        if (prev != null) {
            if (prev.equals(value)) {
                return false;
            }
            do {
                idx = (idx + 1) & m;
                T u = a[idx];
                if (u == null) {
                    break;
                }
                if (u.equals(value)) {
                    return false;
                }
            } while (true);
        }

        a[idx] = value;
        // The resize runs once size reaches the threshold. With defaults, the 12th add grows the
        // table from 16 to 32.
        if (++size >= threshold) {
            resize();
        }
        return true;
    }

    public Object[] toArray() {
        // Returns the backing array itself. Its length is the capacity, and empty slots are null.
        return table;
    }

    void resize() {
        T[] a = table;
        int n = a.length;

        int n2 = n << 1;
        int m2 = n2 - 1;

        Object[] b = new Object[n2];


        // Walks the old table downward until exactly size entries are moved, so size must match
        // the stored count.
        for (int j = size; j != 0; j--) {
            while (a[--n] == null) { }

            int idx = hash(a[n].hashCode()) & m2;
            // No equals check is needed here because entries are already distinct. Only a free
            // slot is searched for.
            if (b[idx] != null) {
                idx = (idx + 1) & m2;
                while (b[idx] != null) {
                    idx = (idx + 1) & m2;
                }
            }
            b[idx] = a[n];
        }
        this.mask = m2;
        this.threshold = (int)(n2 * loadFactor);
        table = (T[])b;
    }

    public boolean remove(T value) {
        T[] a = table;
        int m = mask;

        int idx = hash(value.hashCode()) & m;

        T prev = a[idx];
        if (prev == null) {
            return false;
        }
        if (prev.equals(value)) {
            // The slot cannot simply be nulled. A gap would end probing early for entries placed
            // after it.
            return backwardShift(idx, a, m);
        }
        do {
            idx = (idx + 1) & m;
            prev = a[idx];
            if (prev == null) {
                return false;
            }
            if (prev.equals(value)) {
                return backwardShift(idx, a, m);
            }
        } while (true);
    }

    // moves following entries of the probe chain back into the freed slot
    boolean backwardShift(int idx, T[] a, int m) {
        size--;
        do {
            int idx2 = (idx + 1) & m;
            for (;;) {
                T o = a[idx2];
                if (o == null) {
                    a[idx] = null;
                    return true;
                }
                int k = hash(o.hashCode()) & m;
                // An entry whose home slot k lies cyclically in (idx, idx2] must stay where it is.
                // Any other entry moves into the gap. The second form of the test handles
                // wrap-around.
                if (idx <= idx2 ? idx < k && k <= idx2 : idx < k || k <= idx2) {
                    idx2 = (idx2 + 1) & m;
                } else {
                    a[idx] = o;
                    idx = idx2;
                    break;
                }
            }
        } while (true);
    }
}
