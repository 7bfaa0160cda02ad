/*
 * Serializable holder for the selected skin number, which starts at 0 and goes back to 0 through
 * defaultData.
 */
package com.sollanix.smartoptimize;

import java.io.Serializable;

public class Statas implements Serializable {

	/** スキンナンバー */
	private int skinNo;

	/** コンストラクタ */
	public Statas(){
		skinNo = 0;
	}

	/** スキンナンバーをセットする*/
	public void setSkinNo(int _skinNo){
		skinNo = _skinNo;
	}
	
	/** スキンナンバーを取得する*/
	public int getSkinNo(){
		return skinNo;
	}
	
	/** スキンを初期化するとき */
	public void defaultData(){
		skinNo = 0;
	}
}
