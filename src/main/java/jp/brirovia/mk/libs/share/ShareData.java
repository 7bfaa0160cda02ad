/*
 * Holds the text and optional file for one post; TwitterShare uploads the file with the text when
 * one is set.
 */
package jp.brirovia.mk.libs.share;

import java.io.File;

/**
 * シェアするデータ
 */
public class ShareData {

	private File file;
	private String text;
	
	public File getFile() {
		return file;
	}
	public String getText() {
		return text;
	}
	public ShareData setFile(File file) {
		this.file = file;
		return this;
	}
	public ShareData setText(String text) {
		this.text = text;
		return this;
	}
}
