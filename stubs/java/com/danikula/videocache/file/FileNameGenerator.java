/*
 * Stand-in for the video cache library (com.danikula:videocache): the file-name strategy that
 * MyFileNameGenerator implements.
 */
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
