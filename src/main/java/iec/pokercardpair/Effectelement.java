/*
 * Runs one board animation in one of three modes (cells flying up, a charge falling down a column,
 * or a bomb) and reports when it has finished. The constructor turns grid coordinates into screen
 * positions using the layout of GameMID.sc.ob. The caller then calls logic() once per tick and
 * draw() each frame, and drops the element once logic() returns true. The CHONG and BAO modes also
 * change the shared board and score through GameMID.sc.ob. initEffectRes must have loaded the
 * static images before a BAO element is built or any element is drawn.
 */
package iec.pokercardpair;

import java.util.Vector;

import javax.microedition.lcdui.Func;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Effectelement{
	static final byte FLY_TYPE=1;
	static final byte CHONG_TYPE=2;	

	static final byte BAO_TYPE=3;
	byte type=FLY_TYPE;
	
	/**
	 * Count of live items: cells still flying (FLY), rows left to fall (CHONG), or absorbed-cell
	 * count plus the bomb (BAO).
	 */
	int eNum=0;
	int[][] position;	
	/**
	 * FLY: each cell's value, negated once it reaches the top and then counted down. CHONG: row,
	 * column, last row-boundary y and an animation counter. BAO: negated values, with slot 0
	 * unused.
	 */
	int[] data;
	
	public static Image chongImg;
	public static Image chong2Img;
	public static int chongW;
	public static int chongH;
	
	static public Image bombImg;
	public static int bombW;
	public static int bombH;
	
	/**
	 * Pixels moved per tick for FLY and CHONG. For BAO it is the bomb frame index.
	 */
	int speedParm;
	/**
	 * CHONG entries {x, y, -value} for absorbed cells, which fade out and are then removed.
	 */
	Vector Vparm;
	
	/**
	 * For FLY and BAO, parm holds (row, column, value) triples. For CHONG it holds row, column and
	 * the number of rows to fall.
	 */
	public Effectelement(Vector parm,byte t){
		type=t;
		switch(type){
		case FLY_TYPE:{
			eNum=parm.size()/3;					
			position=new int[eNum][2];
			data=new int[eNum];
			for(int i=0;i<eNum;i++){
				int j=(Integer)parm.elementAt(i*3);
				int k=(Integer)parm.elementAt(i*3+1);
				position[i][0]=GameMID.sc.ob.startx+GameMID.sc.ob.elementGridW* k;
				// Rows are measured from selectBuoy, so a cell at row selectBuoy+2 and column 3
				// sits at (startx+3*gridW, starty+2*gridH).
				position[i][1]=GameMID.sc.ob.starty+GameMID.sc.ob.elementGridH*(j-GameMID.sc.ob.selectBuoy);		
				data[i]=(Integer)parm.elementAt(i*3+2);
			}
			speedParm=GameMID.sc.ob.elementGridH/5;}
			break;
		case CHONG_TYPE:{
			Vparm=new Vector();
			int j = (Integer)parm.elementAt(0);
			int k = (Integer)parm.elementAt(1);
			eNum=(Integer)parm.elementAt(2);
			position=new int[1][2];
			position[0][0]=GameMID.sc.ob.startx+GameMID.sc.ob.elementGridW* k;
			position[0][1]=GameMID.sc.ob.starty+GameMID.sc.ob.elementGridH*(j-GameMID.sc.ob.selectBuoy);					
			data=new int[4];
			data[0]=j;
			data[1]=k;
			data[2]=position[0][1];
			speedParm=GameMID.sc.ob.elementGridH>>1;}
			break;
		case BAO_TYPE:{
			eNum=parm.size()/3;
			position=new int[eNum][2];
			data=new int[eNum];
			for(int i=0;i<eNum;i++){
				int j=(Integer)parm.elementAt(i*3);
				int k=(Integer)parm.elementAt(i*3+1);
				position[i][0]=GameMID.sc.ob.startx+GameMID.sc.ob.elementGridW* k;
				position[i][1]=GameMID.sc.ob.starty+GameMID.sc.ob.elementGridH*(j-GameMID.sc.ob.selectBuoy);		
				// The first triple is the bomb, centred in its cell. It gets no score and no
				// value.
				if(i==0){
					position[i][0]+=(GameMID.sc.ob.elementGridW-bombW)>>1;
					position[i][1]+=(GameMID.sc.ob.elementGridH-bombH)>>1;
				}else{
					// Stored negated so that -data[i]%100 recovers the value while later ticks
					// subtract 100 from it.
					data[i]=-(Integer)parm.elementAt(i*3+2);
					GameMID.sc.ob.setScore(position[i][0], position[i][1], 20, (byte) -5);
//判断爆炸时，小动画的类型
			      if(data[i]==-98||data[i]==-99){
			      if(data[i]==-98)
			       GameMID.sc.ob.explosionEffect(j, k);
			      else
			    	  GameMID.sc.ob.chongEffect(j, k);
			      }			
			    }
			}
			speedParm=0;}
			break;
		}
	}

	/**
	 * The charge sheet has six frames laid side by side, and the bomb sheet has five frames
	 * stacked vertically.
	 */
	public static void initEffectRes(){
		chongImg=Func.crtImg("/angry1.png");
		chong2Img=Func.crtImg("/angry2.png");

		bombImg=Func.crtImg("/bomb.png");

		chongW=chongImg.getWidth()/6;
		chongH=chongImg.getHeight();

		bombW=bombImg.getWidth();
		bombH=bombImg.getHeight()/5;
	}

	public void draw(Graphics g){
		// Because >> binds looser than -, this equals (gridW-elementW)/2 and centres the sprite in
		// its cell.
		int offsetx=GameMID.sc.ob.elementGridW-GameMID.sc.ob.elementW>>1;
		int offsety=GameMID.sc.ob.elementGridH-GameMID.sc.ob.elementH>>1;
		int w=GameMID.sc.ob.elementFuncW;
		int h=GameMID.sc.ob.elementFuncH;
		int offsetw=GameMID.sc.ob.elementW-w>>1;
		int offseth=GameMID.sc.ob.elementH-h>>1;
		int j,k;
		switch(type){
		case Effectelement.FLY_TYPE:
		      for(int i=0;i<data.length;i++){
					if(data[i]>0){
						if(GameMID.sc.ob.isFourBody(data[i])==1)continue;
						g.setClip(position[i][0]+offsetx, position[i][1]+offsety, GameMID.sc.ob.elementW,GameMID.sc.ob.elementH);
						// Frame data-1 of a horizontal strip is shifted into the clip.
						g.drawImage(GameMID.sc.ob.elementImg, position[i][0]+offsetx-(data[i]-1)*GameMID.sc.ob.elementH, position[i][1]+offsety, 0);
					}else if(data[i]<0){
						if(GameMID.sc.ob.isFourBody(-data[i]%100)==1)continue;
						j=position[i][0]+offsetw;
						k=position[i][1]+offseth;
						g.setClip(j, k, w,h);
						// The image is drawn h pixels higher, so the clip shows its second row.
						g.drawImage(GameMID.sc.ob.elementfuncImg, j, k-h, 0);
					}
				}break;
		case Effectelement.CHONG_TYPE:{
			if(eNum>0){
				j=position[0][0]+(GameMID.sc.ob.elementGridW-chongW>>1);
				k=position[0][1]+(GameMID.sc.ob.elementGridH-chongH>>1);
				// Counter values 0..17 map to frames 0..5 (counter/3). After that chong2Img is
				// drawn centred and bottom-aligned to the first frame.
				if(data[3]<18){
					g.setClip(j, k, chongW, chongH);
					g.drawImage(chongImg, j-(data[3]/3)*chongW, k, 0);
				}else{
					j+=(chongW-chong2Img.getWidth())>>1;
					k-=chong2Img.getHeight()-chongH;
					g.setClip(j, k,chong2Img.getWidth(),chong2Img.getHeight());
					g.drawImage(chong2Img, j, k, 0);							
				}
			}
			for(int i=0;i<Vparm.size();i++){
				int[] dt =(int[])Vparm.elementAt(i);
				// Entries whose value mod 100 is above 50 are not drawn.
				if(-dt[2]%100<=50){
					j=dt[0]+(GameMID.sc.ob.elementW-w>>1);
					k=dt[1]+(GameMID.sc.ob.elementH-h>>1);
					g.setClip(j, k, w,h);
					g.drawImage(GameMID.sc.ob.elementfuncImg, j, k-h, 0);
				}
			}}break;	
		case BAO_TYPE:
			j=position[0][0];
			k=position[0][1];
			g.setClip(j, k, bombW, bombH);
			g.drawImage(bombImg, j, k-speedParm*bombH, 0);
			for(int i=1;i<data.length;i++){
				if(-data[i]%100>50)continue;
				j=position[i][0]+(GameMID.sc.ob.elementW-w>>1);
				k=position[i][1]+(GameMID.sc.ob.elementH-h>>1);
				g.setClip(j, k, w,h);
				g.drawImage(GameMID.sc.ob.elementfuncImg, j, k-h, 0);
			}break;
		default:
			break;
		}
	}
	
	/**
	 * Advances one tick and returns true when the effect has ended.
	 */
	public boolean logic(){
		switch(type){
		case FLY_TYPE:	
			for(int i=0;i<data.length;i++){
				if(data[i]>0){
					position[i][1]-=speedParm;
					if(position[i][1]<=GameMID.sc.ob.starty){
						GameMID.sc.ob.setScore(position[i][0], position[i][1], 5,(byte) 0);
						data[i]=-data[i];
					}				
				}else if(data[i]<0){
					// A value of 7 flipped to -7 goes -107, -207 … -507, so the cell is cleared on
					// the fifth tick.
					data[i]-=100;
					if(data[i]<-500){
						data[i]=0;
						eNum--;
						if(eNum==0)return true;
					}
				}
			}break;
		case CHONG_TYPE:
			for(int i=0;i<Vparm.size();i++){
				int[] dt =(int[])Vparm.elementAt(i);
				// For a value of 7, dt[2] drops below -600 at -607, which is six ticks.
				dt[2]-=100;
				if(dt[2]<-600)Vparm.removeElementAt(i--);
			}
			if(Vparm.size()==0&&eNum==0){
			   return true;
			}
			if(eNum>0){
				// A wind-up of 18 ticks, with falling starting at tick 15. Each wind-up tick
				// returns early.
				if(data[3]<18){
					data[3]++;
					if(data[3]>=15){
					     position[0][1]+=speedParm;
					}
					return false;
				}else{
				position[0][1]+=speedParm;}
			}
			// data[2] is the y of the last whole row crossed, so this counts newly crossed rows.
			int result = (position[0][1]-data[2])/GameMID.sc.ob.elementGridH;//算出移动多少格
			if(result>=1){//若移动一格
				data[2]+=GameMID.sc.ob.elementGridH;
				data[0]++;//行加1
				if(GameMID.sc.ob.isHaveElement(data[0], data[1])){//若此位置有数
					if(eNum>0){
						if(GameMID.sc.ob.isFourBody(data[0], data[1])==1){	
							// The array literal also snaps position[0][1] to the grid y of the hit
							// row.
							int[] dta = new int[]{GameMID.sc.ob.startx+data[1]*GameMID.sc.ob.elementGridW, 
									position[0][1]=GameMID.sc.ob.starty+(data[0]-GameMID.sc.ob.selectBuoy)*GameMID.sc.ob.elementGridH,
									-GameMID.sc.ob.gameData[data[0]][data[1]]};
							GameMID.sc.ob.setScore(dta[0], dta[1], 20,(byte) -5);
			      // A result of 1 marks the top-left of a 2x2 piece, so the cells to the right,
			      // below and below-right are cleared.
			      GameMID.sc.ob.gameData[data[0]][data[1]+1] = 0;//清除四格元素的其余三格
		      GameMID.sc.ob.gameData[data[0]+1][data[1]] = 0;
		      GameMID.sc.ob.gameData[data[0]+1][data[1]+1] = 0;
						    Vparm.addElement(dta);//吸收特效
						}else if(GameMID.sc.ob.isFourBody(data[0], data[1])==2){//若为四格元素的右上角
							 // A result of 2 marks the top-right, so the piece origin is one
							 // column to the left.
							 int[] dta = new int[]{GameMID.sc.ob.startx+(data[1]-1)*GameMID.sc.ob.elementGridW, 
									position[0][1]=GameMID.sc.ob.starty+(data[0]-GameMID.sc.ob.selectBuoy)*GameMID.sc.ob.elementGridH,
									-GameMID.sc.ob.gameData[data[0]][data[1]-1]};
							 GameMID.sc.ob.setScore(dta[0], dta[1], 20,(byte) -5);
							 GameMID.sc.ob.gameData[data[0]][data[1]-1] = 0;
					      GameMID.sc.ob.gameData[data[0]+1][data[1]] = 0;
					      GameMID.sc.ob.gameData[data[0]+1][data[1]-1] = 0;
						    Vparm.addElement(dta);

						}else{
							int[] dta = new int[]{GameMID.sc.ob.startx+data[1]*GameMID.sc.ob.elementGridW, 
									position[0][1]=GameMID.sc.ob.starty+(data[0]-GameMID.sc.ob.selectBuoy)*GameMID.sc.ob.elementGridH,
									-GameMID.sc.ob.gameData[data[0]][data[1]]};
							GameMID.sc.ob.setScore(dta[0], dta[1], 5,(byte) -5);
							Vparm.addElement(dta);
						}		
				    	GameMID.sc.ob.gameData[data[0]][data[1]] = 0;
					}}
				// Decremented once per row crossed, whether or not the cell was occupied.
				eNum--;//冲的格子数减1
			}
			break;
		case BAO_TYPE:
			// Counting down the absorbed cells drives the same %100 drawing check that CHONG uses.
			for(int i=1;i<data.length;i++){
				data[i]-=100;
			}
			speedParm++;
			// Ends on the tick that takes the frame index past the last frame, 4.
			if(speedParm>4){return true;}			
			break;
		default:
			break;
		}
		return false;
	}

	
}
