/*
 * Jackson serialises the object through its public getters, so each getter name fixes a JSON key
 * and renaming a getter changes the output. The private fields are never read directly. Data is
 * filled once in its constructor and has no setters.
 */
package com.brabetix.streaming.request.value;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * One favourite list for the setting service: {"data":{"name","index","symbols","market"},
 * "service":"saveFavorite"}.
 */
public class FavouriteRequest {

    /**
     * Jackson skips static fields, so this value reaches the JSON only through getService.
     */
    private static final String service = "saveFavorite";
    private Data data;

    public FavouriteRequest(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public String getService() {
        return service;
    }

    /**
     * convert this object to Json format
     */
    public String toJSON() throws IOException {
        // A new mapper is made on every call, so no state is shared between calls. writeValue
        // throws IOException when serialisation fails.
        ObjectMapper objectMapper = new ObjectMapper();
        java.io.ByteArrayOutputStream byteArrayOutputStream = new java.io.ByteArrayOutputStream();
        objectMapper.writeValue(byteArrayOutputStream, this);
        return byteArrayOutputStream.toString();
    }

    /**
     * The list's name, its position among the user's lists, its symbols and the market it
     * belongs to.
     */
    public static class Data {
        private final String name;
        private final int index;
        private final String[] symbols;
        private final String market;

        /**
         * The symbols array is stored as given, so later changes the caller makes to it show up in
         * the JSON.
         */
        public Data(String name, int index, String[] symbols, String market) {
            this.name = name;
            this.index = index;
            this.symbols = symbols;
            this.market = market;
        }

        public String getName() {
            return name;
        }

        public int getIndex() {
            return index;
        }

        public String[] getSymbols() {
            return symbols;
        }

        public String getMarket() {
            return market;
        }
    }
}
