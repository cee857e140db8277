/*
 * Holds one game's listing data as plain mutable fields, each read and written through a matching
 * getter and setter pair, with no validation or derived values. Callers set what they have, and
 * the remaining fields keep Java defaults: zero for the numeric fields and null for the strings,
 * the picture list and the comment count.
 */
package com.garranor.service.utils;

import java.util.ArrayList;

/**
 * Only the default constructor exists, so an instance starts empty and is filled field by field
 * through the setters.
 */
public class GameInfor {
	/**
	 * Stays 0 until SetGameID is called, so an unset id cannot be told apart from an id of 0.
	 */
	private long id = 0;//游戏id号
	/**
	 * Starts at 0.0 and is read and written only through getRmb and setRmb.
	 */
	private float rmb;

	private String mGameName;//游戏名
	private String mGamePackageName;//包名
	private String mGameVersion;//版本
	private String mGameDate;//发布时间
	private String mGameDownUri;//下载URI
	private String mGameSize;//包大小
	private String mGameIcoName;//标示文件名
	
	private String mGameType;//游戏类型
	private String mGameAPKname;//游戏APK包名
	private String mGameIntroduce;//游戏介绍
	private String mGameIcoDownUri;//默认标示下载uri
	private String mGameRecIcoDownUri;//推荐界面标示图片下载uri
	/**
	 * Starts null. SetGamePicsList stores the given list reference itself, so later changes to
	 * that list show through GetGamePicsList.
	 */
	private ArrayList<String> mlist = null;//展示图片列表信息
	private long mGameDing;//游戏顶数目
	private long mGameDownTimes;//游戏下载次数
	/**
	 * Boxed, so it reads null until setmGameCommentCounts is called, unlike the long counters,
	 * which default to 0. Unboxing it before it is set throws.
	 */
	private Integer mGameCommentCounts;
	public float getRmb() {
		return rmb;
	}
	public void setRmb(float rmb) {
		this.rmb = rmb;
	}
	public Integer getmGameCommentCounts() {
		return mGameCommentCounts;
	}
	public void setmGameCommentCounts(Integer mGameCommentCounts) {
		this.mGameCommentCounts = mGameCommentCounts;
	}




	public void SetGameID(long ID)
	{
		this.id = ID; 
	}
	public long GetGameID()
	{
		return id;
	}
	public void SetGameDing(long ding)//游戏顶
	{
	    this.mGameDing = ding;
	}
    
	public long GetGameDing()
    {
        return mGameDing;
    }
    
	/**
	 * The download count is stored and returned unchanged, and nothing in this class increments
	 * it.
	 */
	public void SetGameDownTimes(long times)//游戏下载次数
    {
        this.mGameDownTimes = times;
    }
    
    public long GetGameDownTimes()
    {
         return mGameDownTimes; 
    }
	
	
	
	
	public void SetGamePicsList(ArrayList<String> list)//展示图片的列表信息
	{
	    this.mlist = list;
	}
    public ArrayList<String> GetGamePicsList()
    {
        return mlist;
    }
    
    
    
    public void SetGameType(String type)//游戏类型
    {
        this.mGameType = type;
    }
    
    public String GetGameType()
    {
        return mGameType;
    }
    
    
    public void SetGameAPKname(String name)//游戏apk包名
    {   
        this.mGameAPKname = name;
    }
    public String GetGameAPKname()
    {
        return mGameAPKname;
    }
    
        
    public void SetGameIcoUri(String name)//游戏默认图标下载uri
    {
        this.mGameIcoDownUri = name;
    }
    public String GetGameIcoUri()
    {
        return mGameIcoDownUri;
    }
    
    
    public void SetGameRecIcoUri(String name)//游戏推荐界面标示图片下载uri
    {
        this.mGameRecIcoDownUri = name;
    }
    public String GetGameRecIcoUri()
    {
        return mGameRecIcoDownUri;
    }
    
    

    public void SetGameIntroduce(String introduce)//游戏介绍
    {
        this.mGameIntroduce = introduce;
    }
    public String GetGameIntroduce()
    {
        return mGameIntroduce;
    }
    
    public void SetGameName(String name)//游戏名
	{
		this.mGameName = name;
	}
	public String GetGameName()
    {
        return mGameName;
    }
	
	public void SetPackageName(String packageName)//包名
    {
        this.mGamePackageName = packageName;
    }
    public String GetPackageName()
    {
        return mGamePackageName;
    }
    
    public void  SetGameVersion(String version)
    {
        this.mGameVersion =  version;
    }
    public String GetGameVersion()
    {
         return mGameVersion;
    }
    
	
    public void SetGameDate(String Date)
    {
        this.mGameDate = Date;
    }
    public String GetGameDate()
    {
        return mGameDate;
    }
    
    public void SetDownUri(String mDownUri)
    {
        this.mGameDownUri = mDownUri;
    }
    public String GetDownUri()
    {
        return mGameDownUri;
    }
    
    public void SetPackageSize(String Size)
    {
          this.mGameSize = Size;
    }
    public String GetPackageSize()
    {
        return mGameSize;
    }
    
    public void SetIcoName(String icoName)
    {
          this.mGameIcoName = icoName;
    }
    public String GetIcoName()
    {
        return mGameIcoName;
    }
    
}
