/*
 * Checked exception carrying a message, and optionally the Exception that caused it.
 */
package com.valravel.handsetdev.lib.gtocosupdatemanager;

public class COSUpdateManagerException extends Exception
{

    public COSUpdateManagerException(String message)
    {
        super(message);
    }
    public COSUpdateManagerException(String message, Exception e)
    {
        super(message,e);
    }


}
