/*
 * Checked exception that DeepLinkRouter.process throws for an unsupported or unparsable link.
 */
package com.belvovia.deeplink;

/**
 * 不支持的处理handler exception
 */
public final class NotSupportFunctionException extends Exception {

	@Override
	public final String toString() {
		return "NotSupportFunctionException";
	}
}
