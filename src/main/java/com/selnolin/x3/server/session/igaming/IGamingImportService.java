/*
 * Pulls the XML of a single hand out of a hand-history file, and keeps lists of uppercased
 * table-name fragments grouped by category and seat count. Both text-of-hand methods read the file
 * line by line and cut out one game element at a time. Each game is parsed to read its gamecode,
 * and the first game whose code equals the requested hand number is returned inside a session
 * wrapper. init seeds the sit-and-go lists, then downloads a tagged name list and parses it. It
 * falls back to a bundled resource when the download or parse throws, or when the response starts
 * with a known error text. The loaders write into the shared fields through the getters and
 * setters, so those fields hold whatever the last load put there.
 */
package com.selnolin.x3.server.session.igaming;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.session.SessionImportService;
import com.selnolin.x3.server.utils.XMLHelper;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.tomcat.util.http.fileupload.IOUtils;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class IGamingImportService implements SessionImportService, GlobalVariables 
{
  /**
   * Returns the game whose gamecode attribute equals handNum, preceded by the lines that come
   * before the file's first game and followed by a closing session tag. Games are parsed and
   * compared in file order, so the cost grows with the hand's position in the file. The result is
   * an empty string when no game matches or any step throws.
   */
  @Override
  public String getTextOfHand(File file, long handNum, long tid, String sessionName) 
  {
    String text = ""; 
    Reader reader = null;
    BufferedReader buffer = null;
    try
    {
      reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
      buffer = new BufferedReader(reader);
      String line = buffer.readLine();
      String start = "";
      boolean gameFound = false;
      String handXml;
      while (true)
      {
        // End of file without a match: text is still empty here, so the empty string is returned.
        if (null == line) return text;
        // read start of session
        if (!gameFound)
        {
          // Header lines are gathered only until the first game is seen, so every hand returned
          // reuses the same header, taken from the top of the file.
          start += line + System.lineSeparator();
        }
        // Skips forward to the next line holding a game opening tag; lines passed over after the
        // first game are dropped, not added to the header.
        while (null != line && false == line.contains("<game "))
        {
          line = buffer.readLine();
          // read start of session
          if (null != line && !line.contains("<game ") && !gameFound)
          {
            start += line + System.lineSeparator();
          }
        } 
        gameFound = true;
        // The game is wrapped in a temporary <xml> root so it parses as a document of its own. The
        // whole line holding the opening tag is copied, including any text before the tag.
        handXml = "<xml>";
        // insert first line of session
        handXml += line + System.lineSeparator();
        // read game
        while (null != line && false == line.contains("</game>"))
        {
          line = buffer.readLine();
          handXml += "  " + line + System.lineSeparator();
        } 
        // Keeps what follows the closing tag, so a next game starting on the same line is still
        // found: for a line "</game><game gamecode="2">" the next pass starts from "<game
        // gamecode="2">". If the file ends before a closing tag, this call throws and the method
        // returns an empty string.
        line = line.substring(line.indexOf("</game>") + "</game>".length()) + System.lineSeparator();
        handXml += "</xml>";
        // Parsing runs on the <xml>-wrapped form, before the real header text replaces the
        // temporary root on the next line.
        Document docHand = XMLHelper.getDocumentFromString(handXml);

        handXml = handXml.replace("<xml>", start).replace("</xml>", "</session>");
        Node handNode = XPathAPI.selectSingleNode(docHand, "//game");
        String gameCodeStr = handNode.getAttributes().getNamedItem("gamecode").getNodeValue();
        long currentHandNum = Long.parseLong(gameCodeStr);
        // The gamecode must parse as a long. For handNum 1234 only a game with gamecode="1234"
        // ends the loop; any other code continues with the remaining lines.
        if (currentHandNum != handNum)
        {
          continue;
        }
        else 
        {
          break;
        }
      }
      // Tab characters in the collected hand are turned into line feeds before it is returned.
      text = handXml.replace("\t", "\n");
    }
    catch (Exception e)
	  {
      // Any failure, from opening the file to a missing gamecode attribute, is logged and leaves
      // text empty.
      SelnolinUtils.error(e.getMessage(), e);
    }
    finally
    {
      IOUtils.closeQuietly(reader);
      IOUtils.closeQuietly(buffer);
    }

    return text;
  }
  
  /**
   * Finds the game with gamecode equal to handNum in the same way as getTextOfHand, but ignores
   * the file's own header and builds a session element from tid and sessionName instead. As a
   * result, the output does not depend on what precedes the games in the file.
   */
  public String getPokerAcademieTextOfHand(File file, long handNum, long tid, String sessionName) 
  {
    String text = ""; 
    Reader reader = null;
    BufferedReader buffer = null;
    try
    {
      reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
      buffer = new BufferedReader(reader);
      String line = buffer.readLine();
      String handXml;
      while (true)
      {
        if (null == line) return text;
        // The header is rebuilt on every pass, giving each candidate game a fresh session with
        // sessioncode set to tid. For sessionName "A&B" and tid 7 the table name reads "A&amp;B,
        // 7".
        handXml = "<session sessioncode=\"" + tid + "\">" + System.lineSeparator();
        // insert table name
        handXml += "<general>" + System.lineSeparator();
        handXml += "  <tablename>" + escapeXml(sessionName) + ", " + tid + "</tablename>" + System.lineSeparator();
        handXml += "</general>" + System.lineSeparator();
        // read game
        while (null != line && false == line.contains("<game "))
        {
          line = buffer.readLine();
        }
        // No further game opening tag before end of file means no match, so the empty result is
        // returned.
        if (null == line) return text;
        // start of game found
        {
          // insert first line of game
          handXml += line.substring(line.indexOf("<game ")) + System.lineSeparator();
        } 
        // A game whose opening and closing tags share one line skips this loop. Otherwise each
        // following line is appended whole, up to and including the one holding the closing tag.
        while (null != line && false == line.contains("</game>"))
        {
          line = buffer.readLine();
          handXml += line + System.lineSeparator();
        } 
        // As in getTextOfHand, the text after the closing tag is carried into the next pass, so a
        // game starting on that same line is still found.
        line = line.substring(line.indexOf("</game>") + "</game>".length()) + System.lineSeparator();
        handXml += "</session>";
        // sessionName is escaped, so a character XML treats as markup, such as & or <, is kept
        // as text.
        Document docHand = XMLHelper.getDocumentFromString(handXml);

        // Here the complete session document is parsed, so the header built above must be
        // well-formed for the gamecode lookup to run.
        Node handNode = XPathAPI.selectSingleNode(docHand, "//game");
        String gameCodeStr = handNode.getAttributes().getNamedItem("gamecode").getNodeValue();
        long currentHandNum = Long.parseLong(gameCodeStr);
        if (currentHandNum != handNum)
        {
          continue;
        }
        else 
        {
          break;
        }
      }
      text = handXml.replace("\t", "\n");
    }
    catch (Exception e)
	  {
      SelnolinUtils.error(e.getMessage(), e);
    }
    finally
    {
      IOUtils.closeQuietly(reader);
      IOUtils.closeQuietly(buffer);
    }

    return text;
  }
  
  /**
   * Escapes the three characters that would break element text. & goes first so the entities added
   * for < and > are not escaped again: "a<b&c" becomes "a&lt;b&amp;c". A null argument becomes the
   * text "null" through String.valueOf.
   */
  private static String escapeXml(String s)
  {
    return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /**
   * Does nothing here; subclasses override it to register hand-history folders for the site.
   */
  @Override
  public void checkFolders(Room site) 
  {
  }

/**
 * Must run once, because initNamesSng appends to the sit-and-go lists on every call and a second
 * run would add the same names again. The downloaded text is split and parsed inside the same try.
 * Any exception from download, split or parse therefore leads to the bundled list, including one
 * from a marker line without brackets.
 */
@Override
public void init() 
{
	try 
    {
		initNamesSng();
	    String ipokerTableTxtName = "ipoker_tablenames_v3.txt";
	    String igamingUrl = "https://downloads.example/update/" + ipokerTableTxtName;
	    SelnolinUtils.info("url igamming:" + igamingUrl);
	    String metadataFile = SelnolinApplication.getApplicationService().downloadDocument(igamingUrl);
	    SelnolinUtils.info("url igamming done :" + igamingUrl);
      // Splitting on line feed alone leaves a carriage return at the end of each line;
      // parseTableList strips it from names, and the marker substring stops before it.
      String[] names = metadataFile.split("\n");
      parseTableList(names);
	}
	catch(Exception e) 
    {
		SelnolinUtils.error(e.getMessage(), e);
		SelnolinUtils.error("ERROR IN UPLOAD IPOKER FILE");
		loadLocalTableList();
	}
  }

	/**
	 * Reads blocks that open with a line starting with sixteen '#' and holding a tag such as
	 * <6max>, then one name per line, closed by a marker holding </6max>. Each closing tag stores
	 * the names gathered since the last opening tag into the field it selects.
	 */
	private void parseTableList(String[] names) {
		// When the text starts with the fixed error message, the remote content is not used and
		// the bundled list is loaded instead.
		if (names.length != 0 && ! names[0].startsWith("This XML file does not appear to have any style")) 
		  {
		    List<String> currentList = new ArrayList<String>();
		    for (String name: names) 
		    {
		      if (!name.equals("")) 
		      {
		        if (name.startsWith("################")) 
		        {
		          // The category runs from '<' up to, but not including, '>': a marker
		          // "################ </2max> ####" gives "</2max". A marker missing either
		          // bracket, or with '>' before '<', throws here.
		          String category = name.substring(name.indexOf("<"), name.indexOf(">"));
		          if (category.startsWith("</")) 
		          {
		            if (category.equals("</CONT SNG")) 
		            {
		              // The sit-and-go lists are appended to, so the names seeded by initNamesSng
		              // stay in front of the downloaded ones.
		              getSngContainNames().addAll(currentList);
		            }
		            else if (category.equals("</START SNG")) 
		            {
		              getSngStartNames().addAll(currentList);
		            }
		            else if (category.equals("</2max")) 
		            {
		              // The seat maps store the collected list object itself, keyed by the seat
		              // count in the tag. A closing tag for a count already present replaces that
		              // entry.
		              getSeatsStartNames().put(2, currentList);
		            }
		            else if (category.equals("</3max")) 
		            {
		              getSeatsStartNames().put(3, currentList);
		            }
		            else if (category.equals("</6max")) 
		            {
		              getSeatsStartNames().put(6, currentList);
		            }
		            else if (category.equals("</8max")) 
		            {
		              getSeatsStartNames().put(8, currentList);
		            }
		            else if (category.equals("</9max")) 
		            {
		              getSeatsStartNames().put(9, currentList);
		            }
		            else if (category.equals("</10max")) 
		            {
		              getSeatsStartNames().put(10, currentList);
		            }

		            else if (category.equals("</ENDS 10max")) 
		            {
		              getSeatsEndNames().put(10, currentList);
		            }
		            else if (category.equals("</ENDS 9max")) 
		            {
		              getSeatsEndNames().put(9, currentList);
		            }
		            else if (category.equals("</ENDS 8max")) 
		            {
		              getSeatsEndNames().put(8, currentList);
		            }
		            else if (category.equals("</ENDS 6max")) 
		            {
		              getSeatsEndNames().put(6, currentList);
		            }
		            else if (category.equals("</ENDS 4max")) 
		            {
		              getSeatsEndNames().put(4, currentList);
		            }
		            else if (category.equals("</ENDS 2max")) 
		            {
		              getSeatsEndNames().put(2, currentList);
		            }

		            else if (category.equals("</CONT 10max")) 
		            {
		              getSeatsContainNames().put(10, currentList);
		            }
		            else if (category.equals("</CONT 9max")) 
		            {
		              getSeatsContainNames().put(9, currentList);
		            }
		            else if (category.equals("</CONT 8max")) 
		            {
		              getSeatsContainNames().put(8, currentList);
		            }
		            else if (category.equals("</CONT 6max")) 
		            {
		              getSeatsContainNames().put(6, currentList);
		            }
		            else if (category.equals("</CONT 2max")) 
		            {
		              getSeatsContainNames().put(2, currentList);
		            }
		            
		            else if (category.equals("</Turbo")) 
		            {
		              // The turbo fields are replaced by the collected list, dropping whatever
		              // they held. A closing tag not matched by any branch stores nothing.
		              setTurboStartNames(currentList);
		            }
		            else if (category.equals("</Super Turbo")) 
		            {
		              setSuperTurboStartNames(currentList);
		            }
		            else if (category.equals("</CONT Turbo")) 
		            {
		              setTurboContainNames(currentList);
		            }
		            else if (category.equals("</CONT Super Turbo")) 
		            {
		              setSuperTurboContainNames(currentList);
		            }
		          } // end of </
		          else // <
		          {
		            // An opening tag starts a new empty list, but a closing tag does not. Names
		            // placed after a closing tag and before the next opening tag therefore land in
		            // the list just stored.
		            currentList = new ArrayList<String>();
		          }
		        } // end if ################
		        else 
		        {
		          // Names are stored uppercased without carriage returns. Blank or whitespace-only
		          // lines are skipped, but other spacing, such as a trailing space, is kept.
		          String currentName = name.replace("\r", "").toUpperCase();
		          if (!currentName.trim().equals("")) 
		          {
		            currentList.add(currentName);
		          }
		        }
		      } // end if not empty
		    } // end for each line
		  }
		else {
			// Reached only for the error text; a failure of the bundled load here is logged at
			// info level and not passed on.
			try
			{
				loadLocalTableList();
			}
			catch (Exception e)
			{
				SelnolinUtils.info("parseIpokerTableList local error", e);
			}
		}
	}

	/**
	 * Parses the bundled resource with the same block format as parseTableList, with some
	 * differences. Lines made of a lone carriage return are skipped, and markers must end in '>'
	 * plus a carriage return. The sit-and-go lists are cleared before refilling, and a </4max
	 * block is also read.
	 */
	private void loadLocalTableList() {
		String[] names = I18NManager.getResource("ipoker_tablenames.txt").split("\n");
		List<String> currentList = new ArrayList<String>();
		for (String name: names) 
		{
		  if (!name.equals("\r")) 
		  {
		    // Because of the '>\r' check, the resource is read as CRLF text: a marker line ending
		    // in a bare '>' is not seen as a marker and is stored as a name instead.
		    if (name.startsWith("################") && name.endsWith(">\r")) 
		    {
		      String category = name.substring(name.indexOf("<"), name.indexOf(">"));
		      SelnolinUtils.info("SelnolinWindow.loadIpokerFileInProperties()" + category);
		      if (category.startsWith("</")) 
		      {
		        if (category.equals("</CONT SNG")) 
		        {
		          // Clearing first replaces the seeded and any downloaded sit-and-go names with
		          // the bundled ones. The same list objects are kept, so references obtained
		          // through the getters see the new content.
		          getSngContainNames().clear();
		          getSngContainNames().addAll(currentList);
		        }
		        else if (category.equals("</START SNG")) 
		        {
		          getSngStartNames().clear();
		          getSngStartNames().addAll(currentList);
		        }
		        else if (category.equals("</2max")) 
		        {
		          getSeatsStartNames().put(2, currentList);
		        }
		        else if (category.equals("</3max")) 
		        {
		          getSeatsStartNames().put(3, currentList);
		        }
		        else if (category.equals("</4max")) 
		        {
		          getSeatsStartNames().put(4, currentList);
		        }
		        else if (category.equals("</6max")) 
		        {
		          getSeatsStartNames().put(6, currentList);
		        }
		        else if (category.equals("</8max")) 
		        {
		          getSeatsStartNames().put(8, currentList);
		        }
		        else if (category.equals("</9max")) 
		        {
		          getSeatsStartNames().put(9, currentList);
		        }
		        else if (category.equals("</10max")) 
		        {
		          getSeatsStartNames().put(10, currentList);
		        }

		        else if (category.equals("</ENDS 10max")) 
		        {
		          getSeatsEndNames().put(10, currentList);
		        }
		        else if (category.equals("</ENDS 9max")) 
		        {
		          getSeatsEndNames().put(9, currentList);
		        }
		        else if (category.equals("</ENDS 8max")) 
		        {
		          getSeatsEndNames().put(8, currentList);
		        }
		        else if (category.equals("</ENDS 6max")) 
		        {
		          getSeatsEndNames().put(6, currentList);
		        }
		        else if (category.equals("</ENDS 4max")) 
		        {
		          getSeatsEndNames().put(4, currentList);
		        }
		        else if (category.equals("</ENDS 2max")) 
		        {
		          getSeatsEndNames().put(2, currentList);
		        }

		        else if (category.equals("</CONT 10max")) 
		        {
		          getSeatsContainNames().put(10, currentList);
		        }
		        else if (category.equals("</CONT 9max")) 
		        {
		          getSeatsContainNames().put(9, currentList);
		        }
		        else if (category.equals("</CONT 8max")) 
		        {
		          getSeatsContainNames().put(8, currentList);
		        }
		        else if (category.equals("</CONT 6max")) 
		        {
		          getSeatsContainNames().put(6, currentList);
		        }
		        else if (category.equals("</CONT 2max")) 
		        {
		          getSeatsContainNames().put(2, currentList);
		        }

		        else if (category.equals("</Turbo")) 
		        {
		          setTurboStartNames(currentList);
		        }
		        else if (category.equals("</Super Turbo")) 
		        {
		          setSuperTurboStartNames(currentList);
		        }
		        else if (category.equals("</CONT Turbo")) 
		        {
		          setTurboContainNames(currentList);
		        }
		        else if (category.equals("</CONT Super Turbo")) 
		        {
		          setSuperTurboContainNames(currentList);
		        }
		      } // end of </
		      else // <
		      {
		        currentList = new ArrayList<String>();
		      }
		    } // end if ################
		    else 
		    {
		      String currentName = name.replace("\r", "").toUpperCase();
		      if (!currentName.trim().equals("")) 
		      {
		        currentList.add(currentName);
		      }
		    }
		  } // end if equals r
		} // end for each line
		// Logs how many seat counts have a CONT list.
		SelnolinUtils.info("SelnolinWindow.loadIpokerFileInProperties()" + getSeatsContainNames().size());
	}
	
	  /**
	   * Name lists per seat count, keyed by the number in the closing tag, for example 6 for
	   * </6max. Each value is the list object built by the loader.
	   */
	  private Hashtable<Integer, List<String>> seatsStartNames = new Hashtable<Integer, List<String>>();
	  private Hashtable<Integer, List<String>> seatsEndNames = new Hashtable<Integer, List<String>>();
	  private Hashtable<Integer, List<String>> seatsContainNames = new Hashtable<Integer, List<String>>();
	  
	  /**
	   * Flat name lists: the loaders replace the four turbo ones wholesale but fill the two
	   * sit-and-go lists in place.
	   */
	  private List<String> turboStartNames = new ArrayList<String>();
	  private List<String> superTurboStartNames = new ArrayList<String>();
	  private List<String> turboContainNames = new ArrayList<String>();
	  private List<String> superTurboContainNames = new ArrayList<String>();
	  private List<String> sngContainNames = new ArrayList<String>();
	  private List<String> sngStartNames = new ArrayList<String>();
	  /**
	   * Seeds the sit-and-go lists before any load. Each call appends again, and
	   * loadLocalTableList clears these seeds.
	   */
	  public void initNamesSng(){
     sngContainNames.add("HEADS-UP");
     sngContainNames.add("SIT 'N' GO");
     sngContainNames.add("DOUBLE SHOOTOUT");
     sngContainNames.add("JACKPOT");
     
     sngStartNames.add("WILD TWISTER");
     sngStartNames.add("TWISTER");
     // The trailing spaces in "HOLD'EM " and "CLASSIC " are part of the stored entries.
     sngStartNames.add("HOLD'EM ");
     sngStartNames.add("SHASTA");
     sngStartNames.add("CLASSIC ");
	  }

	/**
	 * The getters hand out the live objects, so the loaders and any caller that changes them alter
	 * the stored data directly.
	 */
	public Hashtable<Integer, List<String>> getSeatsStartNames() {
		return seatsStartNames;
	}

	/**
	 * The setters swap the reference, so a list or map fetched before a later set keeps the old
	 * object.
	 */
	public void setSeatsStartNames(Hashtable<Integer, List<String>> seatsStartNames) {
		this.seatsStartNames = seatsStartNames;
	}

	public Hashtable<Integer, List<String>> getSeatsEndNames() {
		return seatsEndNames;
	}

	public void setSeatsEndNames(Hashtable<Integer, List<String>> seatsEndNames) {
		this.seatsEndNames = seatsEndNames;
	}

	public Hashtable<Integer, List<String>> getSeatsContainNames() {
		return seatsContainNames;
	}

	public void setSeatsContainNames(Hashtable<Integer, List<String>> seatsContainNames) {
		this.seatsContainNames = seatsContainNames;
	}

	public List<String> getTurboStartNames() {
		return turboStartNames;
	}

	public void setTurboStartNames(List<String> turboStartNames) {
		this.turboStartNames = turboStartNames;
	}

	public List<String> getSuperTurboStartNames() {
		return superTurboStartNames;
	}

	public void setSuperTurboStartNames(List<String> superTurboStartNames) {
		this.superTurboStartNames = superTurboStartNames;
	}

	public List<String> getTurboContainNames() {
		return turboContainNames;
	}

	public void setTurboContainNames(List<String> turboContainNames) {
		this.turboContainNames = turboContainNames;
	}

	public List<String> getSuperTurboContainNames() {
		return superTurboContainNames;
	}

	public void setSuperTurboContainNames(List<String> superTurboContainNames) {
		this.superTurboContainNames = superTurboContainNames;
	}

	public List<String> getSngContainNames() {
		return sngContainNames;
	}

	public void setSngContainNames(List<String> sngContainNames) {
		this.sngContainNames = sngContainNames;
	}

	public List<String> getSngStartNames() {
		return sngStartNames;
	}

	public void setSngStartNames(List<String> sngStartNames) {
		this.sngStartNames = sngStartNames;
	}

}
