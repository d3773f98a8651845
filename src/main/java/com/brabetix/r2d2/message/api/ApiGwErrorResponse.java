/*
 * Models an error body with a code and a message, built from JSON text or raw bytes by the two
 * parse methods.
 */
package com.brabetix.r2d2.message.api;

import com.google.gson.Gson;

/**
 * Contains details of an error
 */
public class ApiGwErrorResponse {
    
    private String code;
    private String message;
    
    public ApiGwErrorResponse() {
        
    }
    
    /**
     * Error code
     * @return Error code
     */
    public String getCode() {
        return code;
    }
    
    /**
     * Error message 
     * @return Error message
     */
    public String getMessage() {
        return message;
    }
    
    /**
     * Bytes are decoded with the platform default charset, so non-ASCII messages depend on the
     * JVM's encoding.
     */
    public static ApiGwErrorResponse parse(byte[] data) {
        return ApiGwErrorResponse.parse(new String(data));
    }
    
    public static ApiGwErrorResponse parse(String json) {
        // Any parse failure, including malformed JSON, yields null instead of an exception, so
        // callers must null-check the result.
        try {
            return new Gson().fromJson(json, ApiGwErrorResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
