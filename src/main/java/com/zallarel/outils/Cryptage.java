package com.zallarel.outils;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Empreinte à clé (HMAC-SHA256) utilisée pour anonymiser les exports : une même donnée donne
 * toujours la même valeur avec la même clé, et la valeur ne redonne pas la donnée.
 */
public class Cryptage
{
	private final static char[] HEXA = "0123456789abcdef".toCharArray();

	private Mac mChiffreur;

	/**
	 * @param pCle la clé de l'empreinte
	 */
	public Cryptage(String pCle)
	{
		try
		{
			mChiffreur = Mac.getInstance("HmacSHA256");
			mChiffreur.init(new SecretKeySpec(pCle.getBytes(), "HmacSHA256"));
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e.toString());
		}
	}

	public byte[] encrypt(byte[] pClair)
	{
		return mChiffreur.doFinal(pClair);
	}

	public String asHex(byte[] pOctets)
	{
		StringBuffer hexa = new StringBuffer(pOctets.length * 2);
		for (int i = 0; i < pOctets.length; i++)
		{
			hexa.append(HEXA[(pOctets[i] >> 4) & 0x0f]).append(HEXA[pOctets[i] & 0x0f]);
		}
		return hexa.toString();
	}
}
