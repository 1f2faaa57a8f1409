/*
 * A coin sprite that flies from a board point to the money counter in about 15 steps, cycling four
 * frames. A negative starting step delays departure.
 */
package iec.pokercardpair;

import javax.microedition.lcdui.Graphics;

public class Gold {
	int x,y;
	int vx,vy;
	byte frame=0;
	byte step=0;
	public Gold(int x,int y,byte step){
		this.x = x-GameMID.sc.ob.goldw/2;
		this.y = y-GameMID.sc.ob.goldh/2;
		this.step = step;
		vx =( GameMID.sc.ob.moneyx-x)/15;
		vy = ( GameMID.sc.ob.moneyy-y)/15;
		// Forces upward motion when the target is level.
		if(vy==0)vy=-1;
	}
	public boolean draw(Graphics g){
		g.setClip(x, y, GameMID.sc.ob.goldw, GameMID.sc.ob.goldh);
		g.drawImage(GameMID.sc.ob.goldImg, x, y-GameMID.sc.ob.goldh*frame, 0);
		return logic();
	}

	/**
	 * Called from draw, so each drawn frame advances the coin. It returns true once the coin has
	 * passed above the counter. With step=-3, the coin first moves and plays its sound on the
	 * fourth call.
	 */
	public  boolean logic(){
		step++;
		if(step>0){
			if(step==1)
			try{MainCanvas.menu.playSoundPool(GameMID.sc.ob.coin2Id);}catch(Exception e){
				e.printStackTrace();
			}
			x+=vx;
			y+=vy;
			if(y<GameMID.sc.ob.moneyy-(GameMID.sc.ob.goldh/2))return true;
		}
		frame++;
		if(frame>=4)
			frame = 0;
		return false;
	}
}
