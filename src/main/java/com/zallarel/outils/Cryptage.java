package com.zallarel.outils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Chiffrement déterministe (DES, mode ECB) utilisé pour anonymiser les exports :
 * une même donnée donne toujours la même valeur chiffrée avec la même clé.
 */
public class Cryptage
{
	private final static char[] HEXA = "0123456789abcdef".toCharArray();

	private Cipher mChiffreur;

	/**
	 * @param pCle la clé ; ses huit premiers octets servent de clé DES
	 */
	public Cryptage(String pCle)
	{
		byte[] cle = new byte[8];
		byte[] octets = pCle.getBytes();
		System.arraycopy(octets, 0, cle, 0, Math.min(octets.length, cle.length));
		try
		{
			mChiffreur = Cipher.getInstance("DES/ECB/PKCS5Padding");
			mChiffreur.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cle, "DES"));
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e.toString());
		}
	}

	public byte[] encrypt(byte[] pClair)
	{
		try
		{
			return mChiffreur.doFinal(pClair);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e.toString());
		}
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
