package io.victoralbertos.jolyglot;

/**
 * Stand-in for Jolyglot's Gson engine (not served).
 */
public class GsonSpeaker implements JolyglotGenerics {
}
