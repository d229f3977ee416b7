package com.iflytek.download.core;

/**
 * The state of one download, kept by the manager and passed to every callback of it: bytes
 * written and, once known, the total size (-1 while unknown).
 */
public class DownloadResult {

	long downloaded;
	long total = -1;
}
