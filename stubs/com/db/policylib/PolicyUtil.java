// Replacement for the privacy dialog library's PolicyUtil: reads an asset's text.
package com.db.policylib;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class PolicyUtil {

    private static final PolicyUtil instance = new PolicyUtil();

    public static PolicyUtil getInstance() {
        return instance;
    }

    public String initAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }
}
