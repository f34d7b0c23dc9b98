package io.victoralbertos.jolyglot;

/**
 * Stand-in for Jolyglot (not served): the JSON engine interface RxCache is given.
 */
public interface JolyglotGenerics {
}
