package com.brabeza.spv.data.shadowData;

/**
 * The annotations file of a document could not be written or read; the message tells why.
 */
public class ShadowDataFileException extends Exception
{
	public ShadowDataFileException(String reason, Throwable cause)
	{
		super(reason, cause);
	}
}
