/*
 * Plain holder for one downloaded game's record: a numeric index, game ID, name, download path and
 * download date, each defaulting to 0 or an empty string.
 */
package com.ixderia.game;

public class Game {
	private int nId = 0;
	private String strGameId = "";
	private String strGameName = "";
	private String strDownDate = "";
	private String strGamePath = "";

    public void setId(int nId){
    	this.nId = nId;
    }
    public int getId(){
    	return this.nId;
    }
    
    public void setGameId(String strGameId){
    	this.strGameId = strGameId;
    }
    public String getGameId(){
    	return this.strGameId;
    }

    public void setGameName(String strName){
    	this.strGameName = strName;
    }
    public String getGameName(){
    	return this.strGameName;
    }
	
    public void setGamePath(String strGamePath){
    	this.strGamePath = strGamePath;
    }
    public String getGamePath(){
    	return this.strGamePath;
    }
    
    public void setDownDate(String strDownDate){
    	this.strDownDate = strDownDate;
    }
    public String getDownDate(){
    	return this.strDownDate;
    }
	
	/**
	 * Only the index, game ID and path are included; name and date are left out.
	 */
	public String toString(){
		String strResult = "Id: " + this.nId + " GameId: " + this.strGameId + " GamePath: " + this.strGamePath;
		
		return strResult;
	}
}
