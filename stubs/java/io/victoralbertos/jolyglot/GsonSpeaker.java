package io.victoralbertos.jolyglot;

import com.google.gson.Gson;

/**
 * Stand-in for Jolyglot's Gson engine (not served).
 */
public class GsonSpeaker implements JolyglotGenerics {
    private final Gson gson = new Gson();

    @Override
    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
