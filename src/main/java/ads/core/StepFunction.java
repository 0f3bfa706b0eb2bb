package ads.core;

/** The same thing as Transformer under the name AdRequestConsumer uses. */
public interface StepFunction extends Transformer {
}
