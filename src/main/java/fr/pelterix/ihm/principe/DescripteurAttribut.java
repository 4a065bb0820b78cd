package fr.pelterix.ihm.principe;

import fr.pelterix.outils.traceur.Traceur;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

/**
 * <p>Description du type d'une donne</p>
 *
 * <p>Donne des informations concernant les caractristique d'un attribut : nom, classe, etc. Ces informations
 * sont destines aux mcanismes d'introspection via relexion. Etc...</p>
 *
 */
public class DescripteurAttribut
{
	/*
	 * Mapping du type JAVA vers le type SQL sous la forme :
	
	NOM : IDENTIFIANT_CONSTANTE
	INDEX_TABLE_MAPPING
	SQL_CHAINE_MAPPING
	SQL_TYPE_MAPPING
	SQL_VALEUR_TEMPORAIRE
	TYPE_DE_LA_FONCTION
	TYPE_R
	
		
	byte,                 				CONSTANTE_BYTE_P,              	0,	INTEGER,    		TYPE_INT,		int;
	short,                				CONSTANTE_SHORT_P,             	1,	INTEGER,    		TYPE_INT,      	int;
	int,                  				CONSTANTE_INT_P,               	2,	INTEGER,    		TYPE_INT,      	int;				TextServer
	long,                 				CONSTANTE_LONG_P,              	3,	BIGINT,    			TYPE_LONG,     	long;
	float,                				CONSTANTE_FLOAT_P,             	4,	FLOAT,    			TYPE_FLOAT,    	float;
	double,               				CONSTANTE_DOUBLE_P,            	5,	DOUBLE,    			TYPE_DOUBLE,   	double;
	boolean,              				CONSTANTE_BOOLEAN_P,           	6,	BIT,      			TYPE_BOOLEAN,  	boolean;
	
	Byte,                 				CONSTANTE_BYTE,                	7,	INTEGER,    		TYPE_INT,		int;
	Short,                				CONSTANTE_SHORT,               	8,	INTEGER,    		TYPE_INT,      	int;
	Integer,              				CONSTANTE_INTEGER,             	9,	INTEGER,    		TYPE_INT,      	int;				TextServer
	Long,                 				CONSTANTE_LONG,                 10,	BIGINT,    			TYPE_LONG,     	long;
	Float,                				CONSTANTE_FLOAT,                11,	FLOAT,    			TYPE_FLOAT,    	float;
	Double,               				CONSTANTE_DOUBLE,               12,	DOUBLE,    			TYPE_DOUBLE,   	double;
	Boolean,              				CONSTANTE_BOOLEAN,              13,	BIT,      			TYPE_BOOLEAN,  	boolean;
	String,               				CONSTANTE_STRING,               14,	VARCHAR,    		TYPE_STRING,   	String;				Presentation
	byte[],               				CONSTANTE_BYTES,                15,	VARBINARY,    		TYPE_BYTES,    	byte[];
	java.sql.Date,        				CONSTANTE_DATE,                 16,	DATE,    			TYPE_DATE,    	Date;				TextDate
	java.sql.Time,      				CONSTANTE_TIME,                 17,	TIME,       		TYPE_TIME,		Time;
	java.sql.Timestamp, 				CONSTANTE_TIMESTAMP,           	18,	TIMESTAMP,    		TYPE_TIMESTAMP,	Timestamp;
	Object,               				CONSTANTE_BLOB,                	19,	LONGVARBINARY,    	TYPE_BLOB,    	Binary-stream;		TextFichier
	--,								CONSTANTE_CLOB,		        	20,	LONGVARCHAR,	    TYPE_CLOB,    	Character-stream;
	 */

	/**
	 * Identifiant de la table dans la fonction.
	 */
	public static final int cByteP = 0;
	/**
	 * Each constant is an index shared by the three arrays below and selects a case in
	 * valoriserObjet and valoriserRequete. Renumbering one means reordering all of them.
	 */
	public static final int cShortP = 1;
	public static final int cIntP = 2;
	public static final int cLongP = 3;
	public static final int cFloatP = 4;
	public static final int cDoubleP = 5;
	public static final int cBooleanP = 6;
	public static final int cByte = 7;
	public static final int cShort = 8;
	public static final int cInteger = 9;
	public static final int cLong = 10;
	public static final int cFloat = 11;
	public static final int cDouble = 12;
	public static final int cBoolean = 13;
	public static final int cString = 14;
	public static final int cBytes = 15;
	public static final int cDate = 16;
	public static final int cTime = 17;
	public static final int cTimestamp = 18;
	public static final int cBlob = 19;
	public static final int cClob = 20;

	/**
	 * Tableau correspondant entre le type de donnes du systme JAVA et le type SQL.
	 * Sous la forme d'un tableau NxM correspondant de l'index N
	 */
	public final static String sqlChaineMapping[] = {"INTEGER", "INTEGER", "INTEGER", "BIGINT", "FLOAT", "DOUBLE", "BIT", "INTEGER", "INTEGER", "INTEGER", "BIGINT", "FLOAT", "DOUBLE", "BIT", "VARCHAR", "VARBINARY", "DATE", "TIME", "TIMESTAMP", "LONGVARBINARY", "LONGVARCHAR"};
	/**
	 * Same order as sqlChaineMapping, 21 entries each. Primitive and wrapper constants give the
	 * same SQL type: cIntP (2) and cInteger (9) both give Types.INTEGER.
	 */
	public final static int sqlTypeMapping[] = {Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.BIGINT, Types.FLOAT, Types.DOUBLE, Types.BIT, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.BIGINT, Types.FLOAT, Types.DOUBLE, Types.BIT, Types.VARCHAR, Types.VARBINARY, Types.DATE, Types.TIME, Types.TIMESTAMP,Types.LONGVARBINARY, Types.LONGVARCHAR};
	/**
	 * Read by index like the two arrays above; most entries are empty.
	 */
	public final static String sqlValeurTemporaire[] = {"", "", "2147483647", "", "", "", "", "", "", "2147483647", "", "", "", "", "TemporaireJade", "", "", "", "","", ""};

	/**
	 * Identification du type de donne avec les constantes.
	 * @see fr.pelterix.ihm.principe.DescripteurAttribut
	 */
	private int mType;
	
	/**
	 * Argument de la mthode de mutation.
	 */
	private Class mArgs;

	/**
	 * Nom de la classe objet liant stock l'arte identifi par la cl.
	 */
	private String mClasseObjetLie;
	/**
	 * Instancie un descripteur d'attribut vide.
	 */
	public DescripteurAttribut() {
	super();
	}


/**
 * Instancie un descripteur d'attribut avec des valuers connues.
 * @param pType constante identifiant le type de donne
 * @param pArgs arguments de la fonction de mutation de l'attribut
 * @param pClasseObjetLie nom de la classe concerne par l'identification d'un objet par le champ
 */
public DescripteurAttribut(int pType, Class pArgs, String pClasseObjetLie) {
	super();

	mType = pType;
	mArgs = pArgs;
	
	mClasseObjetLie =  pClasseObjetLie;
}

/**
 * Dfini le contenu de l'attribut de l'objet via la sortie de l'objet donne.
 * @param pSortie flux de la base
 * @param pIndex index de l'objet dans la base
 * @return la valeur lue, ou null si elle est nulle ou non lisible
 */
public Object valoriserObjet(ResultSet pSortie, int pIndex)
{
    Object objet = null;
	
	try
	{
		// pIndex is a JDBC column index and starts at 1.
		switch (mType){
	
			case  cByteP:
				// Primitive getters return 0 or false for SQL NULL, so wasNull turns NULL into
				// null instead of a zero value. Primitive and wrapper constants are read the same
				// way.
				byte b =  pSortie.getByte(pIndex);
				objet = (pSortie.wasNull()?null:new Byte(b));
				break;
			case  cShortP:
				short s =  pSortie.getShort(pIndex);
				objet = pSortie.wasNull()?null:new Short(s);
				break;
			case  cIntP:
				int i =  pSortie.getInt(pIndex);
				objet = pSortie.wasNull()?null:new Integer(i);
				break;
			case  cLongP:
				long l = pSortie.getLong(pIndex);
				objet = pSortie.wasNull()?null:new Long(l);
				break;
			case  cFloatP:
				float f =  pSortie.getFloat(pIndex);
				objet = pSortie.wasNull()?null:new Float(f);
				break;
			case  cDoubleP:
				double d =  pSortie.getDouble(pIndex);
				objet = pSortie.wasNull()?null:new Double(d);
				break;
			case  cBooleanP:
				boolean bo =  pSortie.getBoolean(pIndex);
				objet = pSortie.wasNull()?null:new Boolean(bo);
				break;
			case  cByte:
				byte b0 =  pSortie.getByte(pIndex);
				objet = (pSortie.wasNull()?null:new Byte(b0));
				break;
			case  cShort:
				short s0= pSortie.getShort(pIndex);
				objet = pSortie.wasNull()?null:new Short(s0);
				break;
			case  cInteger:
				int i0 =  pSortie.getInt(pIndex);
				objet = pSortie.wasNull()?null:new Integer(i0);
				break;
			case  cLong:
				long l0 =  pSortie.getLong(pIndex);
				objet = pSortie.wasNull()?null:new Long(l0);
				break;
			case  cFloat:
				float f0 =  pSortie.getFloat(pIndex);
				objet = pSortie.wasNull()?null:new Float(f0);
				break;
			case  cDouble:
				double d0 =  pSortie.getDouble(pIndex);
				objet = pSortie.wasNull()?null:new Double(d0);
				break;
			case  cBoolean:
				boolean bo0 =  pSortie.getBoolean(pIndex);
				objet = pSortie.wasNull()?null:new Boolean(bo0);
				break;
			case  cString:
				// Object getters already return null for SQL NULL, so no wasNull check is needed.
				objet = pSortie.getString(pIndex);
				break;
			case  cBytes:
				objet = pSortie.getBytes(pIndex);
				break;
			case  cDate:
				objet = pSortie.getDate(pIndex);
				break;
			case  cTime:
				objet = pSortie.getTime(pIndex);
				break;
			case  cTimestamp:
				objet = pSortie.getTimestamp(pIndex);
				break;
			// Blob, clob and unknown types always yield null.
			case  cBlob:
				break;
			case  cClob:
				break;
			default :break;
		}
	}
	catch (Exception e) {e.printStackTrace();};
	// Any exception is printed and leaves null, so a failed read looks like SQL NULL to the
	// caller.
	return objet;
}

/**
 * Dfini le contenu d'un attribut d'un objet pour la sortie de la requte.
 * @param pSortie = flux de la base.
 * @param pIndex index de l'objet dans la base.
 * @param pObjet objet  valoriser
 * @return succ de l'assignation
 */
public boolean valoriserRequete(PreparedStatement pSortie, Object pObjet, int pIndex)
{
	try{ 
	switch (mType){
		case  cByteP:
			// pObjet must be the wrapper of the declared type, for instance an Integer for both
			// cIntP and cInteger.
			pSortie.setByte(pIndex, ((Byte)pObjet).byteValue());
			break;
		case  cShortP:
			pSortie.setShort(pIndex, ((Short)pObjet).shortValue());
			break;
		case  cIntP:
			pSortie.setInt(pIndex, ((Integer)pObjet).intValue());
			break;
		case  cLongP:
			pSortie.setLong(pIndex, ((Long)pObjet).longValue());
			break;
		case  cFloatP:
			pSortie.setFloat(pIndex, ((Float)pObjet).floatValue());
			break;
		case  cDoubleP:
			pSortie.setDouble(pIndex, ((Double)pObjet).doubleValue());
			break;
		case  cBooleanP:
			pSortie.setBoolean(pIndex, ((Boolean)pObjet).booleanValue());
			break;
		case  cByte:
			pSortie.setByte(pIndex, ((Byte)pObjet).byteValue());
			break;
		case  cShort:
			pSortie.setShort(pIndex, ((Short)pObjet).shortValue());
			break;
		case  cInteger:
			pSortie.setInt(pIndex, ((Integer)pObjet).intValue());
			break;
		case  cLong:
			pSortie.setLong(pIndex, ((Long)pObjet).longValue());
			break;
		case  cFloat:
			pSortie.setFloat(pIndex, ((Float)pObjet).floatValue());
			break;
		case  cDouble:
			pSortie.setDouble(pIndex, ((Double)pObjet).doubleValue());
			break;
		case  cBoolean:
			pSortie.setBoolean(pIndex, ((Boolean)pObjet).booleanValue());
			break;
		case  cString:
			// An empty string is bound as a VARCHAR NULL: "" gives NULL, "a" gives 'a'.
			if ((pObjet != null) &&	(pObjet.equals(""))){
				pSortie.setNull(pIndex, sqlTypeMapping[cString]);
				}else {
				pSortie.setString(pIndex, (String)pObjet);
				}
			break;
		case  cBytes:
			pSortie.setBytes(pIndex, (byte[])pObjet);
			break;
		case  cDate:
			// Accepts any java.util.Date and keeps its millisecond value; getTime() 0 becomes a
			// java.sql.Date at 0 ms.
			pSortie.setDate(pIndex, new java.sql.Date(((java.util.Date)pObjet).getTime()));
			break;
		case  cTime:
			// Time and timestamp values must already be java.sql.Time and java.sql.Timestamp.
			pSortie.setTime(pIndex, (java.sql.Time)pObjet);
			break;
		case  cTimestamp:
			pSortie.setTimestamp(pIndex, (java.sql.Timestamp)pObjet);
			break;
		// Nothing is bound for blob and clob, so the parameter stays unset.
		case  cBlob:
			break;
		case  cClob:
			break;
		// Only an unknown type returns false here.
		default : return(false);
	}}
	catch(Exception e) {Traceur.getInstance().afficherPile(e);Traceur.getInstance().enregistrerErreur("erreur valorisation requete", this);};
	return(true);
}

	/**
	 * Retourne le type de donnes dcrit.
	 * @return le type de donnes dcrit
	 */
	public int getType()
	{
		return mType;
	}

	/**
	 * Retourne le nom de la classe concerne par l'identification.
	 * @return nom de la classe concerne par l'identification
	 */
	public String getClasseObjetLie()
	{
		return mClasseObjetLie;
	}
	
	/**
	 * Retourne les arguments de la fonction de mutation de la donne dcrite.
	 * @return arguments de la fonction de mutation de la donne dcrite
	 */
	public Class getArgs() {
		return mArgs;
	}
}
