/*
 * Shared Jackson mapper set to ignore unknown properties, so extra server fields do not fail
 * node2pojo.
 */
package com.talroro.arad.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static JsonNode parse(byte[] json) throws IOException {
        JsonNode node = mapper.readTree(json);
        // Empty input gives null or a missing node, and a bare number or string is no container,
        // so only an object or array gets through.
        if (node == null || !node.isContainerNode()) {
            throw new IOException("not a JSON document");
        }
        return node;
    }

    public static <T> T node2pojo(JsonNode node, Class<T> type) throws IOException {
        return mapper.treeToValue(node, type);
    }
}
