/*
 * Reads one 32-byte field descriptor of a DBF header from a stream: 11 bytes of name, 1 of type, 4
 * skipped, 1 of size, 1 of decimals and 14 reserved. The other constructors build an empty field
 * or a copy of another one.
 */
package fr.pelterix.jade.importe;

import java.io.DataInputStream;
import java.io.IOException;

public class ChampsDBF {

	private static final short TAILLE_CHAMPS_NOM = 11;
	private static final short TAILLE_CHAMPS_ADRESSE = 4;
	private static final short TAILLE_RESERVE_OCTETS = 14;
	private static final byte VALEUR_FIN_CHAMPS = 0;	

	private String mNom;
	private char mType;
	private short mTailleOctet;
	private int mNombreDecimales;
	
	public ChampsDBF (){
		super ();
		this.mNom = new String();
	}
	
	public ChampsDBF(ChampsDBF chps){
		super();
		this.mNom = chps.getNom();
		this.mType = chps.getType();
		this.mTailleOctet = chps.getTailleOctet();
		this.mNombreDecimales = chps.getNombreDecimales();
	}
	
	/**
	 * Read order matters: each reader consumes exactly its bytes, so the stream ends 32 bytes
	 * later, at the next descriptor.
	 */
	public ChampsDBF(DataInputStream flot) throws IOException{
		super();
		this.mNom = new String();
		this.lireNom(flot);
		this.lireType(flot);
		flot.readFully(new byte[TAILLE_CHAMPS_ADRESSE]);
		this.lireTaille(flot);
		this.lireNombreDecimales(flot);
		flot.readFully(new byte[TAILLE_RESERVE_OCTETS]);
	}

	/**
	 * Appends to mNom, which the constructors start empty. A zero byte ends the name, and the rest
	 * of the 11 bytes is read so the stream stays aligned: name "NOM" stops at i=3 and reads
	 * 11-1-3=7 more bytes.
	 */
	public void lireNom(DataInputStream flot) throws IOException{
		for (int i=0; i<TAILLE_CHAMPS_NOM; i++){
			byte b = flot.readByte();
			if (b == VALEUR_FIN_CHAMPS){
				flot.readFully(new byte[TAILLE_CHAMPS_NOM-1-i]);
				i=TAILLE_CHAMPS_NOM;
			}
			else{
				this.mNom = this.mNom+(char)b;
			}
		}
	}

	public void lireType(DataInputStream flot) throws IOException{
		this.mType = (char) flot.readByte();
	}

	public void lireTaille(DataInputStream flot) throws IOException{
		// Read as unsigned, so sizes range from 0 to 255.
		this.mTailleOctet = (short) flot.readUnsignedByte();
	}

	public void lireNombreDecimales(DataInputStream flot) throws IOException{
		this.mNombreDecimales = flot.readByte();
	}


	public String getNom() {
		return mNom;
	}
	public void setNom(String nom) {
		this.mNom = nom;
	}

	public char getType() {
		return mType;
	}
	public void getType(char type) {
		this.mType = type;
	}

	public short getTailleOctet() {
		return mTailleOctet;
	}
	public void setTailleOctet(short taille) {
		this.mTailleOctet = taille;
	}

	public int getNombreDecimales() {
		return mNombreDecimales;
	}
	public void setNombreDecimales(int decimales) {
		this.mNombreDecimales = decimales;
	}

}
