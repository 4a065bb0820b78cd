package com.zallarel.multicast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * Annonce du serveur J'ADE : envoie "JADE;niveau" au groupe multicast à chaque intervalle.
 */
public class ServerThread extends Thread
{
	// le service annoncé
	private final static String SERVICE = "JADE";

	private int mPortSocket;
	private String mAdresseGroupe;
	private int mPortGroupe;
	private int mNiveau;
	private int mIntervalle;

	/**
	 * @param pPortSocket le port local d'où partent les annonces
	 * @param pIntervalle le temps entre deux annonces, en millisecondes
	 */
	public ServerThread(int pPortSocket, String pAdresseGroupe, int pPortGroupe, int pNiveau, int pIntervalle)
	{
		mPortSocket = pPortSocket;
		mAdresseGroupe = pAdresseGroupe;
		mPortGroupe = pPortGroupe;
		mNiveau = pNiveau;
		mIntervalle = pIntervalle;
		setDaemon(true);
	}

	public void run()
	{
		MulticastSocket socket = null;
		try
		{
			socket = new MulticastSocket(mPortSocket);
			socket.setTimeToLive(1);
			byte[] annonce = (SERVICE + Client.SEPARATEUR + mNiveau).getBytes();
			DatagramPacket paquet = new DatagramPacket(annonce, annonce.length,
			        InetAddress.getByName(mAdresseGroupe), mPortGroupe);
			while (true)
			{
				socket.send(paquet);
				Thread.sleep(mIntervalle);
			}
		}
		catch (IOException e)
		{
			System.err.println("Annonce du serveur impossible : " + e);
		}
		catch (InterruptedException e)
		{
			// fin des annonces
		}
		finally
		{
			if (socket != null)
			{
				socket.close();
			}
		}
	}
}
