/*
 * Keeps the list of downloaded games in a static in-memory list and mirrors it to games.xml in the
 * app's files directory. getGames must run first: it stores the context and replaces the list with
 * the parsed file contents, or with an empty list when the file is absent. addNewGame appends to
 * that list and rewrites the whole file through setGames. setGames serialises the list to a string
 * with writeToString and stores it with writeToXml. The lookup methods search only the in-memory
 * list.
 */
package com.ixderia.game;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class GameManager {
	// 内存
	private static List<Game> gameLists = null;
	/**
	 * Set by getGames and used by writeToXml to locate the files directory.
	 */
	private static Context appContext = null;

    
	
	/**
	 * 获取内存和本地文件中的游戏列表,该方法初始化游戏列表
	 * */
	public static List<Game> getGames(Context context) throws Exception {
		appContext = context;
		gameLists = new ArrayList<Game>();
		
		// 初始化XML处理类
		GameParser gameParser = new SaxGameParser();
		
		String strFileName = context.getFilesDir().getAbsolutePath() + "/" + "games.xml";
		
		// 内存初始化列表
		File fileLocal = new File(strFileName);
		// When no file exists yet, the freshly created empty list is kept, so a first run returns
		// an empty list instead of null.
		if(fileLocal.exists()){

			FileInputStream input = new FileInputStream(fileLocal);
			gameLists = gameParser.parse(input);

		}
        
		
		return gameLists;
	}
	
	/**
	 * 设置XML的键值,该方法仅限写xml文件使用，逻辑删除和数据添加都在内存中
	 * */
	public static boolean setGames(List<Game> games) throws Exception {
		// 生成xml字符串
		String strXml = writeToString(games);
		// A null string means serialisation failed; this is reported as false without touching the
		// file.
		if (strXml == null) {
			return false;
		}
		
		// 将生成的xml配置字符串写入文件中
		return writeToXml(strXml);
	}


	/**
	 * Writes a games root with one game element per entry, each carrying an id attribute and
	 * gameid, gamename, gamepath and downdate children, in list order. Any serializer error is
	 * printed and returned as null.
	 */
	private static String writeToString(List<Game> games){
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter stringWriter = new StringWriter();
		
		try {
			xmlSerializer.setOutput(stringWriter);
			// The second argument marks the XML declaration as standalone.
			xmlSerializer.startDocument("utf-8", true);
			xmlSerializer.startTag("", "games");
			for(Game game : games){
				xmlSerializer.startTag("", "game");
				xmlSerializer.attribute("", "id", String.valueOf(game.getId()));
				xmlSerializer.startTag("", "gameid");
				xmlSerializer.text(game.getGameId());
				xmlSerializer.endTag("", "gameid");
				xmlSerializer.startTag("", "gamename");
				xmlSerializer.text(game.getGameName());
				xmlSerializer.endTag("", "gamename");
				xmlSerializer.startTag("", "gamepath");
				xmlSerializer.text(game.getGamePath());
				xmlSerializer.endTag("", "gamepath");
				xmlSerializer.startTag("", "downdate");
				xmlSerializer.text(game.getDownDate());
				xmlSerializer.endTag("", "downdate");				
				xmlSerializer.endTag("", "game");
		    }
			xmlSerializer.endTag("", "games");
			xmlSerializer.endDocument();
		    

		} catch(IllegalArgumentException e) {
			e.printStackTrace();	
			return null;
		} catch(IllegalStateException e) {
			e.printStackTrace();	
			return null;
		} catch(IOException e){
			e.printStackTrace();	
			return null;
		}

		
		return stringWriter.toString();		
	}
	
	/**
	 * 添加新游戏
	 * */
	public static boolean addNewGame(String strGameId, String strGameName, String strFilePath){
		
		boolean bReuslt = false;
		
		// An empty ID is rejected, and so is an ID already in the list; both return false with the
		// list unchanged.
		if(strGameId.isEmpty()){
			return false;
		}else{
			for(Game game : gameLists){
				if(strGameId.equals(game.getGameId())){
					return bReuslt;
				}
			}
			
			// 获取当前日期
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = sDateFormat.format(new Date());  
			
			
		    // 构造内存列表元素
			Game newGame = new Game();
			// The index is the list size before adding, so entries get 0, 1, 2 in insertion order;
			// a third game, for example, gets 2.
			newGame.setId(gameLists.size());
			newGame.setGameId(strGameId);
			newGame.setGameName(strGameName);
			newGame.setGamePath(strFilePath);
			newGame.setDownDate(strDate);
			
			// 添加至内存
			gameLists.add(newGame);
			
			// 写入xml
			try{
				// The entry is already in memory here, so when the write fails the method returns
				// false but the game stays listed until the next getGames reload.
				bReuslt = setGames(gameLists);
			}catch(Exception e){
				Log.w("exception", e.getMessage());
			}

		}
		
		return bReuslt;
	}
	
	
	// 将list生成的xml字符串写入文件
	private static boolean writeToXml(String strXmlString){
		boolean bResult = false;
		
		try {
			// The whole file is replaced on each call, because the FileOutputStream opens it in
			// overwrite mode.
			File fileLocal = new File(appContext.getFilesDir().getAbsolutePath() + "/" + "games.xml");
			Log.d("debug", fileLocal.getPath());
			FileOutputStream fileOutputStream = new FileOutputStream(fileLocal);
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
			try {
                outputStreamWriter.write(strXmlString);
                outputStreamWriter.close();
                fileOutputStream.close();
                bResult = true;
			}catch(IOException e) {
				Log.w("Exception", e.getMessage());
			}
		} catch(FileNotFoundException e){
			Log.w("Exception", e.getMessage());
		}
		
		
		return bResult;
	}
	
	
	/**
	 * 根据游戏ID查找游戏
	 * */
	public static Game getGameByGameId(String strGameId){
		// Returns the first game whose ID matches, or null for an empty ID or when nothing
		// matches.
		Game retGame = null;
		
		if(strGameId.equals("")){
			return retGame;
		}else{
			for(Game game : gameLists){
				if(strGameId.equals(game.getGameId())){
					retGame = game;
					break;
				}
			}
		}
		
		return retGame;
	}
	
	/**
	 * 根据游戏下载路径查找游戏
	 * */
	public static Game getGameByGamePath(String strGamePath){
		// Same as the ID lookup, but matched against the stored download path.
		Game retGame = null;
		
		if(strGamePath.equals("")){
			return retGame;
		}else{
			for(Game game : gameLists){
				if(strGamePath.equals(game.getGamePath())){
					retGame = game;
					break;
				}
			}
		}
		
		return retGame;
	}	
}
