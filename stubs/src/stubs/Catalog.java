/*
 * The data of the store's stand-in (see StoreServer) and the RPC methods that EasyPlayService calls,
 * each named and shaped as the client sends it (the trailing String is the client's version).
 * It is read from a catalog file: XStream XML of the project's beans.
 */
package stubs;

import com.privaria.easyplay.bean.v1_5.AppType;
import com.privaria.easyplay.bean.v1_5.Application;
import com.privaria.easyplay.bean.v1_5.DownloadRecord;
import com.privaria.easyplay.bean.v1_5.GuessYouLike;
import com.privaria.easyplay.bean.v1_5.OnlinePicture;
import com.privaria.easyplay.bean.v1_5.Recommend;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Catalog {
	private static final long WEEK = 7L * 24 * 3600 * 1000;
	private static final int GUESS_WORDS = 8;

	private List<AppType> types;
	private List<Application> apps;
	private List<Column> columns;
	private List<Guess> guesses;
	private List<DownloadRecord> downloads;
	private transient Map<Integer, Integer> clicks;

	/** A column ("lanmu") of a category: its description and its games. */
	static class Column {
		Integer typeId;
		String description;
		List<Integer> apps;
	}

	/** A "guess you like" word and the game it leads to. */
	static class Guess {
		String keyWord;
		Integer appId;
	}

	public static Catalog load(File file) {
		XStream xs = new XStream();
		xs.allowTypesByWildcard(new String[] { "stubs.**", "com.privaria.easyplay.**" });
		xs.alias("catalog", Catalog.class);
		xs.alias("type", AppType.class);
		xs.alias("app", Application.class);
		xs.alias("picture", OnlinePicture.class);
		xs.alias("column", Column.class);
		xs.alias("guess", Guess.class);
		xs.alias("download", DownloadRecord.class);
		return (Catalog) xs.fromXML(file);
	}

	private Object readResolve() {
		clicks = new HashMap<Integer, Integer>();
		return this;
	}

	public synchronized List<Application> getHotestApps(String ver) {
		return sorted(new ArrayList<Application>(apps), totalDownloads());
	}

	public synchronized List<AppType> getAppTypeList(String ver) {
		return new ArrayList<AppType>(types);
	}

	public synchronized List<AppType> getRecommendTypeList(String ver) {
		List<AppType> withColumn = new ArrayList<AppType>();
		for (AppType type : types) {
			if (column(type.getId()) != null) {
				withColumn.add(type);
			}
		}
		return withColumn;
	}

	public synchronized Recommend getRecommend(Integer typeId, String ver) {
		Column column = column(typeId);
		if (column == null) {
			return null;
		}
		Recommend recommend = new Recommend();
		recommend.setDescription(column.description);
		List<Application> games = new ArrayList<Application>();
		for (Integer id : column.apps) {
			games.add(app(id));
		}
		recommend.setApps(games);
		return recommend;
	}

	public synchronized List<Application> getTopListDIYList(String typeName, String ver) {
		return sorted(ofType(typeName), Comparator.comparing(Application::getDingNum));
	}

	public synchronized List<Application> getWeekTopNList(String typeName, Integer pageIndex, Integer pageSize,
			String ver) {
		final Map<Integer, Integer> week = new HashMap<Integer, Integer>();
		for (DownloadRecord record : downloads) {
			if (record.getDownloadTime().getTime() > System.currentTimeMillis() - WEEK) {
				week.merge(record.getAppId(), 1, Integer::sum);
			}
		}
		return page(sorted(ofType(typeName), Comparator.comparing(a -> week.getOrDefault(a.getId(), 0))),
				pageIndex, pageSize);
	}

	public synchronized List<Application> getTotalTopNList(String typeName, Integer pageIndex, Integer pageSize,
			String ver) {
		return page(sorted(ofType(typeName), totalDownloads()), pageIndex, pageSize);
	}

	public synchronized List<Application> getAppsByKeyword(String keyword, String ver) {
		List<Application> found = new ArrayList<Application>();
		for (Application app : apps) {
			if (app.getAppName().toLowerCase().contains(keyword.toLowerCase())) {
				found.add(app);
			}
		}
		return found;
	}

	public synchronized List<GuessYouLike> getGuessYouLikeRandomList(Integer userId, String ver) {
		List<Guess> picked = new ArrayList<Guess>(guesses);
		Collections.shuffle(picked);
		List<GuessYouLike> words = new ArrayList<GuessYouLike>();
		for (Guess guess : picked.subList(0, Math.min(GUESS_WORDS, picked.size()))) {
			GuessYouLike word = new GuessYouLike();
			word.setKeyWord(guess.keyWord);
			word.setRecApp(app(guess.appId));
			words.add(word);
		}
		return words;
	}

	public synchronized Integer addAppClickRecord(Integer appId) {
		return clicks.merge(appId, 1, Integer::sum);
	}

	public synchronized Integer addAppDingRecord(Integer appId, Integer userId) {
		Application app = app(appId);
		app.setDingNum(app.getDingNum() + 1);
		return app.getDingNum();
	}

	public synchronized Integer addDownloadRecord(DownloadRecord record) {
		downloads.add(record);
		Application app = app(record.getAppId());
		app.setDownloadNum(app.getDownloadNum() + 1);
		return app.getDownloadNum();
	}

	/** The clicks that the store has counted for a game. */
	public synchronized int clicksOf(Integer appId) {
		return clicks.getOrDefault(appId, 0);
	}

	synchronized Application app(Integer id) {
		for (Application app : apps) {
			if (app.getId().equals(id)) {
				return app;
			}
		}
		throw new IllegalArgumentException("no game " + id);
	}

	private Column column(Integer typeId) {
		for (Column column : columns) {
			if (column.typeId.equals(typeId)) {
				return column;
			}
		}
		return null;
	}

	private List<Application> ofType(String typeName) {
		List<Application> games = new ArrayList<Application>();
		for (Application app : apps) {
			if (app.getAppTypeName().equals(typeName)) {
				games.add(app);
			}
		}
		return games;
	}

	private static Comparator<Application> totalDownloads() {
		return Comparator.comparing(Application::getDownloadNum);
	}

	/** Most first. */
	private static List<Application> sorted(List<Application> games, Comparator<Application> by) {
		games.sort(by.reversed());
		return games;
	}

	private static List<Application> page(List<Application> games, int pageIndex, int pageSize) {
		int from = Math.min(games.size(), pageIndex * pageSize);
		return new ArrayList<Application>(games.subList(from, Math.min(games.size(), from + pageSize)));
	}
}
