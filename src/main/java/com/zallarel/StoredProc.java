/*
 * Compresses a save file from ./Ressources/Sauvegardes into a zip archive in the same folder,
 * named by turning ".save" into ".sav", then deletes the source. Results come back as strings:
 * "OK", or "NOK" followed by the reason.
 */
package com.zallarel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StoredProc
{
	private StoredProc() {}
	
	public static String ZipFile(String nomFichier)
	{
		final File fichierACompresser = new File("./Ressources/Sauvegardes/"+nomFichier);
		
		if (!fichierACompresser.exists())
			return "NOKFichier "+nomFichier+" non trouvé";
		
		nomFichier = nomFichier.replace(".save", ".sav");
		OutputStream		out		= null;
		InputStream			in		= null;
		byte[]				tampon	= null;
		
		
		
		File fileArchive = new File("./Ressources/Sauvegardes/"+nomFichier);
		// A name without ".save" keeps its path. For example, "a.dat" stays "a.dat" and is refused
		// here rather than overwritten.
		if (fileArchive.equals(fichierACompresser))
			return "NOKArchive "+nomFichier+" identique au fichier source";
			
			try
			{
				out = new ZipOutputStream(new FileOutputStream(fileArchive));
				in = new FileInputStream(fichierACompresser);
				tampon = new byte[(int) fichierACompresser.length()];
				in.read(tampon);
				in.close();
				((ZipOutputStream) out).putNextEntry(new ZipEntry(fichierACompresser
						.getName()));
				((ZipOutputStream) out).write(tampon);
				((ZipOutputStream) out).closeEntry();
				((ZipOutputStream) out).close();
				
				// The source is deleted only once the archive entry is written and closed.
				fichierACompresser.delete();
			}
			catch (Exception e)
			{
				return "NOK" + e.getMessage();
			}
			finally
			{
				// Runs after either outcome, so streams left open by an exception are still
				// closed.
				try { if (in != null) in.close(); } catch (Exception e) { }
				try { if (out != null) out.close(); } catch (Exception e) { }
			}
			return "OK";
	}
		
	
}
