/*
 * Accepts file names for directory listings: none when the directory is null, all for the
 * extension *, otherwise those ending with the extension, matched case-sensitively.
 */
package com.belvovia.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 *用于过滤文件的类
 */
final class ExtensionFilter implements FilenameFilter {
	
	private String extension;

	ExtensionFilter(String extension) {
		this.extension = extension;
	}//end ExtensionFilter

	@Override
	public final boolean accept(File dir, String name) {
		if (dir == null)
			return false;
		else {
			if("*".equals(extension))
				return true;
			
			return name.endsWith(extension);
		}
	}//end accept
}//end ExtensionFilter
