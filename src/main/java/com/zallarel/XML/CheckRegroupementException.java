package com.zallarel.XML;

/**
 * Exception lev?e lors du traitement d'un fichier d'import servant ? r?aliser des regroupements d'?l?ves.
 */

public class CheckRegroupementException extends Exception
{
    /**
     * Constructeur par d?faut.
     */

    public CheckRegroupementException()
    {
        super();
    }

    /**
     * Constructeur standard.
     * 
     * @param message Message descriptif de l'exception.
     */

    public CheckRegroupementException(String message)
    {
        super(message);
    }

    /**
     * Constructeur standard.
     * 
     * @param cause Cause de l'exception.
     */

    public CheckRegroupementException(Throwable cause)
    {
        // With only a cause, Throwable takes the cause's toString as the message, so getMessage is
        // null only when the cause is null.
        super(cause);
    }

    /**
     * Constructeur standard.
     * 
     * @param message Message descriptif de l'exception.
     * @param cause Cause de l'exception.
     */

    public CheckRegroupementException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
