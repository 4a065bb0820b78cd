/*
 * Parses the header of a DBF file from a stream into counts and field descriptors. The
 * little-endian integers are reversed with inverserFluxDeByte so that DataInputStream can read
 * them. The field count is derived from the header size before the descriptors are read, so the
 * steps of the stream constructor must run in their set order.
 */
package fr.pelterix.jade.importe;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public class EnteteDBF {

	public static final String VALEUR_CHAINE_PAR_DEFAUT = "0";
	
	static final short TAILLE_DESCRIPTION_CHAMPS_DBF_DANS_ENTETE = 32;
	static final short TAILLE_DEBUT_DESCRIPTION_ENTETE = 32;
	static final short TAILLE_DATE_YYMMDD = 6;
	static final short TAILLE_DATE_ENTETE = 3;
	static final short TAILLE_NOMBRE_ENREGISTREMENTS = 4;
	static final short TAILLE_TAILLE_ENTETE = 2;
	static final short TAILLE_TAILLE_ENREGISTREMENT = 2;
	static final short TAILLE_RESERVE_OCTETS = 20;
	
	
	static final int ZERO = 0;
	static final int OCTET_FIN_ENTETE = 2;
	
	public static final String EX_ENTETE_INVALIDE= "L'entete du fichier est invalide";
	
	private boolean mAvecMemo;
	private int mTailleEnOctet;
	private int mTailleEnregistrementEnOctet;
	private int mNombreEnregistrements;
	private int mNombreChamps;

	private Vector mListeDesChamps;
	
	/**
	 * Consumes the whole header. For a header size of 97, compterLesChamps gives (97-32)/32 = 2
	 * fields, two 32-byte descriptors are read, and skip passes the 97-32-64 = 1 byte left over.
	 */
	public EnteteDBF(java.io.DataInputStream flot) throws IOException {
		super();
		this.possederMemo(flot);
		flot.readFully(new byte[TAILLE_DATE_ENTETE]);
		this.lireNombreEnregistrements(flot);
		this.lireTaille(flot);
		this.lireTailleEnregistrement(flot);
		this.mNombreChamps = compterLesChamps();
		flot.readFully(new byte[TAILLE_RESERVE_OCTETS]);
		this.lireDescriptionChamps(flot);
		flot.skip(this.mTailleEnOctet - TAILLE_DEBUT_DESCRIPTION_ENTETE - this.mNombreChamps * TAILLE_DESCRIPTION_CHAMPS_DBF_DANS_ENTETE);
	}

	public EnteteDBF(){
		super();
		this.mListeDesChamps = new Vector<ChampsDBF>();
	}
	
	/**
	 * Shares the source's field list, since getListeChamps returns the Vector itself.
	 */
	public EnteteDBF(EnteteDBF e){
		super();
		this.mListeDesChamps = e.getListeChamps();
		this.mAvecMemo = e.getMemo();
		this.mTailleEnOctet = e.getTailleEnOctet();
		this.mTailleEnregistrementEnOctet = e.getTailleEnregistrementEnOctet();
		this.mNombreChamps = e.getNombreChamps();
		this.mNombreEnregistrements = e.getNombreEnregistrements();
	}

	/**
	 * A first byte of 3 clears mAvecMemo and hex 83 sets it. Any other value leaves it unchanged,
	 * which is false for a new object.
	 */
	public void possederMemo(java.io.DataInputStream flot) throws java.io.IOException {
		int b = flot.readUnsignedByte();
		switch (b){
			case 3:
				mAvecMemo = false;
				break;
			case 0x83:
				mAvecMemo = true;
				break;
			default:
		}
	}

	public void lireNombreEnregistrements(java.io.DataInputStream flot) throws java.io.IOException, java.io.EOFException, IndexOutOfBoundsException, NullPointerException {
		java.io.DataInputStream flotInverse = null;
		flotInverse = inverserFluxDeByte(TAILLE_NOMBRE_ENREGISTREMENTS, flot);
		this.mNombreEnregistrements = flotInverse.readInt();
		flotInverse = null;
	}

	public void lireTaille(java.io.DataInputStream flot) throws java.io.IOException, java.io.EOFException, IndexOutOfBoundsException, NullPointerException {
		java.io.DataInputStream flotInverse = null;
		flotInverse = inverserFluxDeByte(TAILLE_TAILLE_ENTETE, flot);
		this.mTailleEnOctet = flotInverse.readUnsignedShort();
		flotInverse = null;
	}

	public void lireTailleEnregistrement(java.io.DataInputStream flot) throws java.io.IOException, java.io.EOFException, IndexOutOfBoundsException, NullPointerException {
		java.io.DataInputStream flotInverse = null;
		flotInverse = inverserFluxDeByte(TAILLE_TAILLE_ENREGISTREMENT, flot);
		this.mTailleEnregistrementEnOctet = flotInverse.readUnsignedShort();
		flotInverse = null;
	}

	public void lireDescriptionChamps(java.io.DataInputStream flot) throws java.io.IOException, EOFException, IndexOutOfBoundsException, NullPointerException {
	
		ChampsDBF champ;
		this.mListeDesChamps = new Vector();
		for (int i=0; i<this.getNombreChamps(); i++){
			champ = new ChampsDBF(flot);
			this.mListeDesChamps.addElement(champ);
			champ = null;
		}
	}
	
	/**
	 * Integer division drops any remainder, which the constructor then skips; mTailleEnOctet must
	 * be read first, or the result is -1.
	 */
	int compterLesChamps(){
		return ( this.getTailleEnOctet() - TAILLE_DESCRIPTION_CHAMPS_DBF_DANS_ENTETE)/TAILLE_DESCRIPTION_CHAMPS_DBF_DANS_ENTETE;
	}

	/**
	 * Reads taille bytes and swaps them end for end, so a little-endian value reads correctly with
	 * DataInputStream: bytes 0A 00 become 00 0A, which readUnsignedShort gives as 10.
	 */
	public DataInputStream inverserFluxDeByte(int taille, DataInputStream flot) throws java.io.IOException, java.io.EOFException, IndexOutOfBoundsException, NullPointerException{
		byte[] tampon = new byte[taille];
		byte octet;
		flot.readFully(tampon, ZERO, taille);

		for (int i=0; i<taille/2; i++){
			octet = tampon[taille-1-i];
			tampon[taille-1-i] = tampon[i];
			tampon[i] = octet;
		}
		return new DataInputStream (new ByteArrayInputStream (tampon));
	}



	public boolean getMemo(){
		return this.mAvecMemo;
	}

	public int getNombreEnregistrements(){
		return this.mNombreEnregistrements;
	}

	public int getTailleEnregistrementEnOctet(){
		return this.mTailleEnregistrementEnOctet;
	}

	public int getTailleEnOctet(){
		return this.mTailleEnOctet;
	}

	public Vector getListeChamps(){
		return this.mListeDesChamps;
	}

	public ChampsDBF[] getTableauChamps(){
		ChampsDBF[] tableauChps = new ChampsDBF[this.mListeDesChamps.size()];
		for (int i=0; i<tableauChps.length; i++){
			tableauChps[i] = (ChampsDBF) this.mListeDesChamps.elementAt(i);
		}
		return tableauChps;
	}

	public void setListeChamps(Vector listeChps){
		this.mListeDesChamps = listeChps;
	}

	public int getNombreChamps() {
		return mNombreChamps;
	}

	/**
	 * Returns the first field whose name equals nom exactly; when none matches, it returns a new
	 * empty ChampsDBF rather than null.
	 */
	public ChampsDBF trouverChamps(String nom){
		ChampsDBF chps;
		for (int i=0; i<this.mListeDesChamps.size(); i++){
			chps = (ChampsDBF) this.mListeDesChamps.elementAt(i);
			if(nom.compareTo(chps.getNom())==0) return chps;
		}
		chps = new ChampsDBF();
		return chps;
	}
}
