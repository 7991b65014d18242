/*
 * A single-method sink for text; where and how it is written is up to each implementation.
 */
package com.valdevia.liveness.detect.log;

/**
 * A log sink that appends text lines to a file.
 */
public interface ILogFile {
    void log2File(String text);
}
