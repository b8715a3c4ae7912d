/*
 * Builds the entities of a numbered level from the internal file levels/<n>.json, which holds an
 * array of objects, each with a type and a position. startLevel() reloads the current level, and
 * nextLevel() advances the counter and loads that level. Each load first clears, through the
 * shared EntityFactory, everything the previous level created. When reading or building fails, the
 * counter goes back to the first level and setupLevel returns false.
 */
package se.torbenor.snr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.OrderedMap;

import se.torbenor.snr.entity.EntityFactory;

public class Level {
	private static final float SCALE = 0.1f;
	private static final int FIRST_LEVEL = 1;

	private static Json json = new Json();
	private int mLevel = FIRST_LEVEL;
	private EntityFactory mEntityFactory = new EntityFactory();

	public void startLevel() {
		setupLevel(mLevel);
	}

	public boolean nextLevel() {
		mLevel++;
		return setupLevel(mLevel);
	}

	private boolean setupLevel(int level) {
		boolean success = true;
		mEntityFactory.clear();
		try {
			FileHandle file = Gdx.files.internal("levels/" + level + ".json");
			@SuppressWarnings("unchecked")
			Array<OrderedMap<String, Object>> jsonEntities = json.fromJson(
					Array.class, OrderedMap.class, file);
			for (OrderedMap<String, Object> jsonEntity : jsonEntities) {
				createEntity(jsonEntity);
			}
		} catch (Exception e) {
			// Any exception ends up here, including a missing or unreadable file past the last
			// level. Entities already created from that file are not removed, and nothing at level
			// 1 is loaded until startLevel() is called.
			mLevel = FIRST_LEVEL;
			success = false;
		}
		return success;
	}

	private void createEntity(OrderedMap<String, Object> jsonEntity) {
		String type = (String) jsonEntity.get("type");
		// Json gives numbers as Float, and a missing key fails on unboxing and ends up in
		// the catch above. Level units are tenths of physics units, so x 150 becomes 15.
		float x = (Float) jsonEntity.get("x") * SCALE;
		float y = (Float) jsonEntity.get("y") * SCALE;
		if (type.equals("Hole")) {
			mEntityFactory.createHole(x, y);
		} else if (type.equals("Goal")) {
			mEntityFactory.createGoal(x, y);
		} else if (type.equals("Ball")) {
			mEntityFactory.createBall(x, y);
		} else if (type.equals("Laser")) {
			mEntityFactory.createLaser(x, y);
		} else {
			// Every other type must carry a width and a height, also in tenths. An unknown type
			// fails only after these have been read.
			float width = (Float) jsonEntity.get("width") * SCALE;
			float height = (Float) jsonEntity.get("height") * SCALE;
			if (type.equals("Wall")) {
				String text = (String) jsonEntity.get("text");
				mEntityFactory.createWall(x, y, width, height, text);
			} else if (type.equals("EvilWall")) {
				mEntityFactory.createEvilWall(x, y, width, height);
			} else if (type.equals("RotatingWall")) {
				mEntityFactory.createRotatingWall(x, y, width, height);
			} else if (type.equals("SquareHole")) {
				mEntityFactory.createHole(x, y, width, height);
			} else {
				throw new IllegalArgumentException("Unknown type: " + type);
			}
		}
	}
}
