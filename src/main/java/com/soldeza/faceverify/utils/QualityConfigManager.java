/*
 * Singleton whose config holds the entry from the last readQualityFile call; getConfig returns
 * that entry until the next read.
 */
package com.soldeza.faceverify.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.soldeza.faceverify.data.QualityConfig;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the quality-control thresholds from assets/quality_config.json, an array of entries
 * chosen by index.
 */
public class QualityConfigManager {
    private static final String FILE_NAME = "quality_config.json";
    private static final QualityConfigManager INSTANCE = new QualityConfigManager();

    private QualityConfig config;

    public static QualityConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Leaves getConfig() null when the file can't be read or parsed or has no entry at index.
     */
    public void readQualityFile(Context context, int index) {
        // Cleared first, so a failed read never leaves the previous entry in place.
        config = null;
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE_NAME), "UTF-8")) {
            QualityConfig[] configs = new Gson().fromJson(reader, QualityConfig[].class);
            // Example: index 99 on a shorter array, or any negative index, leaves config null, as
            // does a file holding JSON null.
            if (configs != null && index >= 0 && index < configs.length) {
                config = configs[index];
            }
        } catch (Exception e) {
            // Any failure, from a missing asset to malformed JSON, is only printed.
            e.printStackTrace();
        }
    }

    public QualityConfig getConfig() {
        return config;
    }
}
