package com.zallarel.multicast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

/**
 * Recherche d'un serveur J'ADE sur un groupe multicast : chaque serveur y annonce
 * périodiquement "service;niveau" (voir ServerThread).
 */
public class Client
{
	// le séparateur des champs d'une annonce
	final static String SEPARATEUR = ";";

	/**
	 * @return vrai si le paquet est l'annonce du service pour le niveau donné
	 */
	static boolean estAnnonce(DatagramPacket pPaquet, String pService, int pNiveau)
	{
		String annonce = new String(pPaquet.getData(), pPaquet.getOffset(), pPaquet.getLength());
		return annonce.equals(pService + SEPARATEUR + pNiveau);
	}

	/**
	 * Ecoute le groupe jusqu'à l'annonce d'un serveur du service et du niveau donnés.
	 * @param pDelaiExpiration l'attente maximale, en millisecondes
	 * @return l'adresse du serveur trouvé, ou "" si aucun serveur ne s'est annoncé à temps
	 */
	public static String getJADEServerAddress(String pAdresseGroupe, int pPortGroupe, String pService, int pNiveau, int pDelaiExpiration)
	{
		long fin = System.currentTimeMillis() + pDelaiExpiration;
		MulticastSocket socket = null;
		try
		{
			InetAddress groupe = InetAddress.getByName(pAdresseGroupe);
			socket = new MulticastSocket(pPortGroupe);
			socket.joinGroup(groupe);
			DatagramPacket paquet = new DatagramPacket(new byte[256], 256);
			long reste;
			while ((reste = fin - System.currentTimeMillis()) > 0)
			{
				socket.setSoTimeout((int)reste);
				paquet.setLength(256);
				try
				{
					socket.receive(paquet);
				}
				catch (SocketTimeoutException e)
				{
					break;
				}
				if (estAnnonce(paquet, pService, pNiveau))
				{
					socket.leaveGroup(groupe);
					return paquet.getAddress().getHostAddress();
				}
			}
			socket.leaveGroup(groupe);
		}
		catch (IOException e)
		{
			System.err.println("Recherche du serveur impossible : " + e);
		}
		finally
		{
			if (socket != null)
			{
				socket.close();
			}
		}
		return "";
	}
}
