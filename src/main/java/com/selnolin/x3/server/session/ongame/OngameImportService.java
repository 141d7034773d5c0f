package com.selnolin.x3.server.session.ongame;

import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.session.SessionImportService;
import com.selnolin.x3.server.session.ongame.common.OngameVariables;

import java.io.File;
import java.util.Hashtable;

/**
 * Importeur de sessions OnGame par dÃ©faut.<br>
 * @see SessionImportService
 */
public class OngameImportService implements SessionImportService, OngameVariables
{
	/**
	 * Ensemble des chemins des fichiers de cash game Ã  partir duquels la conversion a Ã©tÃ© effectuÃ©e
	 * Le nombre de main lue est utilisÃ©e pour ne pas rechercher les sessions de cash game dans l'ensemble du fichier
	 */
	private final Hashtable<String, Integer> nbLinesReadFileCashGames = new Hashtable<String, Integer>();

	/**
	 * Texte par dÃ©faut. Ceci n'est pas censÃ© arriver car la classe est redÃ©finit par les sous classes
	 */
	@Override
	public String getTextOfHand(File file, long handNum, long tid, String sessionName)
	{
		// Returns the same empty result the subclasses give for a hand that isn't found.
		return "";
	}
	
	/**
	 * Does nothing. The subclasses shown here don't override it.
	 */
	@Override
	public void init()
	{

	}
	
	/**
	 * VÃ©rifie si de nouveaux dossiers sont prÃ©sents pour l'import des mains
	 * Cette mÃ©thode n'a pas d'implÃ©mentation gÃ©rÃ© car dÃ©pendante de la plateforme de jeux
	 */
	@Override
	public void checkFolders(Room site)
	{

	}


	/**
	 * MÃ©thode qui renvoie le nombre de main lue du fichier d'historique en entrÃ©e
	 * @param path Chemin du fichier qui contient les informations de cash game
	 * @return Le nb de main lue depuis la derniÃ¨re session importÃ©e de ce fichier
	 */
	public int getNbLinesReadFileCashGame(String path) 
	{
		// rÃ©cupÃ©ration de la prise en mÃ©moire du nombre de ligne dÃ©jÃ  lue sur les fichiers cashhgames
		int nbLinesReadFileCashGame = 0;

		// A path never stored reads as 0. path must not be null: Hashtable throws
		// NullPointerException for null keys, here and in putNbLinesReadFileCashGame.
		if (nbLinesReadFileCashGames.containsKey(path))
		{
			nbLinesReadFileCashGame = nbLinesReadFileCashGames.get(path);
		}

		return nbLinesReadFileCashGame;
	}

	/**
	 * MÃ©thode qui sauvegarde le nombre de main lue du fichier d'historique en entrÃ©e
	 * @param path Chemin du fichier qui contient les informations de cash game
	 * @param nbLinesReadFileCashGame Le nb de main lue depuis la derniÃ¨re session importÃ©e de ce fichier
	 */
	public void putNbLinesReadFileCashGame(String path, int nbLinesReadFileCashGame)
	{
		// prise en mÃ©moire du nombre de mains lues pour le fichier cashgame
		nbLinesReadFileCashGames.put(path, nbLinesReadFileCashGame);
	}

	/**
	 * MÃ©thode qui vide la map qui contient le nombre de main importÃ©e depuis la derniÃ¨re session importÃ©e
	 * Permet de ne pas rÃ©importer toutes les mains disponibles dans l'historique du site dans le dossier d'import
	 */
	public void clearNbLinesReadFileCashGame()
	{
		// After this call every path reads as 0 until a new count is stored.
		nbLinesReadFileCashGames.clear();
	}

}
