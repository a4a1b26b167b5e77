package rpg.basic.actor;

import javax.microedition.lcdui.Graphics;

import module.ekernel.animation.Animation;
import rpg.basic.scene.SceneCache;
import rpg.basic.scene.SceneData;

/**
 * Someone on a map. Positions and speeds are pixels with 10 fraction bits (3072 is 3 pixels a
 * frame); place takes tile coordinates. Facing: 0 down, 1 up, 2 left, 3 right.
 */
public class Actor {
	/** Cleared when the main menu goes into a game. */
	public static boolean resumed;
	/** While set, no wandering monster starts a battle. */
	public static boolean eventLock;

	public static final int HALF = 6;
	public static final int WALK_SPEED = 4 << 10;

	public Animation animation;
	public SceneCache map;
	public int posX, posY, speedX, speedY, lastSpeedX, lastSpeedY, homeX, homeY;
	public boolean active;
	public int direction;
	public int walkFrames;

	public Actor(int id, Animation animation) {
		this.animation = animation;
	}

	/** Puts the actor on the centre of tile (tileX, tileY), facing dir, and makes that its home. */
	public void place(int tileX, int tileY, int dir) {
		posX = (tileX * SceneData.TILE + SceneData.TILE / 2) << 10;
		posY = (tileY * SceneData.TILE + SceneData.TILE / 2) << 10;
		homeX = posX;
		homeY = posY;
		direction = dir;
		active = true;
		walkFrames = 0;
		speedX = 0;
		speedY = 0;
	}

	public int getTileX() {
		return (posX >> 10) / SceneData.TILE;
	}

	public int getTileY() {
		return (posY >> 10) / SceneData.TILE;
	}

	/** Draws the actor with the view's top left at map pixel (viewX, viewY); flag 0 holds the frame. */
	public void paint(Graphics g, int viewX, int viewY, int flag) {
		if (animation.getRow() != Math.min(direction, 2)) {
			animation.play(Math.min(direction, 2));
		}
		animation.paint(g, (posX >> 10) - viewX, (posY >> 10) - viewY + HALF, direction == 2);
		if (flag == 0) {
			animation.play(animation.getRow());
		}
	}

	/** Starts a walk of one tile in a direction. */
	public void walk(int dir) {
		direction = dir;
		speedX = dir == 2 ? -WALK_SPEED : dir == 3 ? WALK_SPEED : 0;
		speedY = dir == 1 ? -WALK_SPEED : dir == 0 ? WALK_SPEED : 0;
		walkFrames = (SceneData.TILE << 10) / WALK_SPEED;
	}

	public boolean isWalking() {
		return walkFrames > 0;
	}

	/** One frame of a walk: walls stop it; returns true when a tile is reached. */
	public boolean updateWalk() {
		if (!isWalking()) {
			return false;
		}
		if (hitLeft() | hitRight() | hitTop() | hitBottom()) {
			walkFrames = 0;
			return false;
		}
		posX += speedX;
		posY += speedY;
		walkFrames--;
		return walkFrames == 0;
	}

	/** Faces the way the actor moves. */
	public void prepareMove() {
		if (Math.abs(speedX) >= Math.abs(speedY)) {
			direction = speedX < 0 ? 2 : 3;
		} else {
			direction = speedY < 0 ? 1 : 0;
		}
	}

	private boolean blocked(int x, int y) {
		return map.grid.isWall((x >> 10) / SceneData.TILE, (y >> 10) / SceneData.TILE);
	}

	/** True, and the horizontal speed stopped, when the next step runs into a wall on the left. */
	public boolean hitLeft() {
		if (speedX < 0 && blocked(posX + speedX - (HALF << 10), posY)) {
			speedX = 0;
			return true;
		}
		return false;
	}

	public boolean hitRight() {
		if (speedX > 0 && blocked(posX + speedX + (HALF << 10), posY)) {
			speedX = 0;
			return true;
		}
		return false;
	}

	public boolean hitTop() {
		if (speedY < 0 && blocked(posX, posY + speedY - (HALF << 10))) {
			speedY = 0;
			return true;
		}
		return false;
	}

	public boolean hitBottom() {
		if (speedY > 0 && blocked(posX, posY + speedY + (HALF << 10))) {
			speedY = 0;
			return true;
		}
		return false;
	}

	/** True when the actor touches the map's player. */
	public boolean touchesPlayer() {
		Actor player = map.player;
		return player != null && player != this && Math.abs(posX - player.posX) < (2 * HALF << 10)
				&& Math.abs(posY - player.posY) < (2 * HALF << 10);
	}
}
