package com.chinamobile.mcloud.client.localbackup.util;

public class VmsgXmlFactoryException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	private VmsgErrors errorCode;    
	/**
	 * Kept separately from the Throwable message: getMessage returns only this field, so it is
	 * null when the one-argument constructor is used.
	 */
	private String message;

	/**
	 * Creates the exception with the given error code
	 */
	public VmsgXmlFactoryException(VmsgErrors errorCode)
	{
		this.errorCode = errorCode;
	}

	public VmsgXmlFactoryException(VmsgErrors errorCode, String message)
	{
		this(errorCode);
		setMessage(message);
	}

	/**
	 * @return the error code
	 */
	public VmsgErrors getErrorCode()
	{
		return errorCode;
	}

	/**
	 * Returns the details message for exception type
	 * 
	 * @return the message
	 */
	@Override
	public String getMessage()
	{
		return message;
	}

	/**
	 * Set the exception error code
	 * 
	 * @param errorCode the error code to set
	 */
	public void setErrorCode(VmsgErrors errorCode)
	{
		this.errorCode = errorCode;
	}

	/**
	 * Set the details message for exception type
	 * 
	 * @param message the message to set
	 */
	public void setMessage(String message)
	{
		this.message = message;
	}

	@Override
	public String toString()
	{
		// super.toString() calls getMessage() again, so a set message appears twice in this text.
		return VmsgXmlFactoryException.class.getName() + ":  error code " + errorCode + " cause: " + message + ".  "
				+ super.toString();
	}

}
