/*
 * Moves a field actor that random-walks inside a square around its home point and starts a battle
 * when it touches the walking player. updateWander picks directions, keeps the actor in bounds and
 * checks for an encounter, while updateMove applies wall hits and then the velocity. On an
 * encounter, the enemy ids come from the map's table 8 record, the count depends on difficulty,
 * and the actor is deactivated.
 */
package rpg.extend.game;

import javax.microedition.lcdui.Graphics;
import module.ekernel.animation.Animation;
import rpg.basic.actor.Actor;
import rpg.basic.util.BasicUtil;
import rpg.extend.db.GameDatabase;

public class WanderActor extends Actor 
{
	private WorldScene world;
    private int[] enemyIds;

    public void place(int tileX, int tileY, int dir)
    {
        super.place(tileX, tileY, dir);
    }

    public void paint(Graphics g, int viewX, int viewY, int flag)
    {
        if(world.isFieldActive() && active)
        {
            super.paint(g, viewX, viewY, flag);
        }
    }

    /**
     * Turning and clamping happen before the event checks, so the actor keeps roaming during
     * events. A running event skips both the map update and the encounter, while eventLock skips
     * only the encounter.
     */
    public void updateWander()
    {
        if(active && world.isFieldActive())
        {
            turnX();
            turnY();
            clampPosition();
            if(WorldScene.eventRunning)
                return;
            map.update();
            if(Actor.eventLock)
            {
                return;
            } else
            {
                tryEncounter();
                return;
            }
        } else
        {
        	speedX = 0;
        	speedY = 0;
            return;
        }
    }

    /**
     * The hit overrides change speed before saveVelocity copies it, so a bounce takes effect in
     * the same step. hitTop keeps the inherited behaviour.
     */
    public void updateMove()
    {
        if(!active || !world.isFieldActive())
        {
            return;
        } else
        {
        	prepareMove();
        	hitLeft();
        	hitBottom();
        	hitRight();
        	hitTop();
            saveVelocity();
        	posX += lastSpeedX;
        	posY += lastSpeedY;
            return;
        }
    }

    public void saveVelocity()
    {
    	lastSpeedX = speedX;
    	lastSpeedY = speedY;
    }

    /**
     * Returns 2 for every areaType.
     */
    public int getDirection()
    {
        switch(map.areaType)
        {
        default:
            return 2;
        }
    }

    public void tryEncounter()
    {
        // An encounter needs a walking player, encounters allowed and an actor touching the
        // player. A nonzero cheat value 0 suppresses it.
        if(!world.getPlayer().isWalking() || !world.isEncounterAllowed())
            return;
        if(!touchesPlayer())
            return;
        if(MainMenuScreen.isCheatActive() && MainMenuScreen.cheatValues[0] != 0)
        {
            return;
        } else
        {
            // Difficulty 1 gives 2 enemies when the roll is above 50; 2 or 3 gives 2 when the roll
            // is at most 60 and 3 otherwise; any other difficulty gives 1. Clearing active
            // afterwards stops this actor from moving, painting or triggering again.
            int count = 1;
            int roll = BasicUtil.random(100, true);
            switch(GameState.getInstance().getDifficulty())
            {
            case 1:
                count = roll > 50 ? 2 : 1;
                break;

            case 2:
            case 3:
                count = roll <= 60 ? 2 : 3;
                break;

            default:
                count = 1;
                break;
            }
            world.startBattle(pickEnemies(count), getDirection());
            active = false;
            return;
        }
    }

    /**
     * Each entry is drawn independently from the map's encounter record (table 8), so repeats are
     * possible.
     */
    public int[] pickEnemies(int count)
    {
        enemyIds = new int[count];
        int encounters[] = loadEncounters(map.getId());
        for(int k = 0; k < enemyIds.length; k++)
            enemyIds[k] = encounters[BasicUtil.random(encounters.length, true)];

        return enemyIds;
    }

    public int[] loadEncounters(int mapId)
    {
        return GameDatabase.getInstance().getRecord(8, mapId).getInts(0);
    }

    /**
     * posX is compared with the map size shifted left by 10, so the ±51200 box is 50 map units
     * around home. Leaving the box sets a speed of 3072 back toward home. The final checks keep
     * the position between 1 and the map edge.
     */
    public void clampPosition()
    {
        if(posX < homeX - 51200)
        {
        	posX = homeX - 51200;
        	speedX = 3072;
        } else
        if(posX > homeX + 51200)
        {
        	posX = homeX + 51200;
        	speedX = -3072;
        }
        if(posY < homeY - 51200)
        {
        	posY = homeY - 51200;
        	speedY = 3072;
        } else
        if(posY > homeY + 51200)
        {
        	posY = homeY + 51200;
        	speedY = -3072;
        }
        if(posX <= 0)
        	posX = 1;
        if(posY <= 0)
        	posY = 1;
        if(posX >= map.grid.getWidth() << 10)
        	posX = map.grid.getWidth() << 10;
        if(posY >= map.grid.getHeight() << 10)
        	posY = map.grid.getHeight() << 10;
    }

    /**
     * A stopped actor restarts moving right. turnY reverses on a larger roll range than turnX, 10
     * against 5.
     */
    public void turnX()
    {
        if(speedX == 0)
        {
        	speedX = 3072;
        } else
        if(BasicUtil.random(5, true) > 4)
            speedX = -speedX;
    }

    public void turnY()
    {
        if(speedY == 0)
        {
        	speedY = 3072;
        } else
        if(BasicUtil.random(10, true) > 9)
            speedY = -speedY;
    }

    /**
     * Each wall hit sets a fixed speed of 3072 pointing away from that wall.
     */
    public boolean hitLeft()
    {
        if(super.hitLeft())
        {
        	speedX = 3072;
            return true;
        } else
        {
            return false;
        }
    }

    public boolean hitRight()
    {
        if(super.hitRight())
        {
        	speedX = -3072;
            return true;
        } else
        {
            return false;
        }
    }

    public boolean hitBottom()
    {
        if(super.hitBottom())
        {
        	speedY = -3072;
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * WorldScene.getInstance is read here, so the world scene must exist before the actor is
     * built.
     */
    public WanderActor(int id, Animation animation)
    {
        super(id, animation);
        world = WorldScene.getInstance();
    }
}
