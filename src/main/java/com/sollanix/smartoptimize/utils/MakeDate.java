/*
 * Turns the running processes reported by ProcessUtil into ProcessBean rows for a list view,
 * filling memory and CPU figures from CpuMemoryUtil. Each row is pre-checked for cleaning from
 * JudgeKill, the chosen clean mode and the process importance, and is marked protected when its
 * name is in the protected table.
 */
package com.sollanix.smartoptimize.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollanix.smartoptimize.bean.BasicProcessBean;
import com.sollanix.smartoptimize.bean.ProcessBean;
import com.sollanix.smartoptimize.db.DataBaseHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//准备数据，然后传递给ListView
public class MakeDate {
	private DataBaseHelper dbHelper;//数据库帮助类对象
	private SQLiteDatabase db;//数据库对象
	private PreferenceUtil preferenceutil;
	public List<BasicProcessBean> beanlist; // 进程数据的集合,用来初始化全局数据
	/**
	 * Never cleared, so each setdate call appends a fresh set of rows after the earlier ones.
	 */
	public List<ProcessBean> processlist = new ArrayList<ProcessBean>();
	private static final String NORMALMODEL="normal";
	private static final String HAPPYMODEL="happy";
	Context c;
	ProcessUtil pu;
    public Set<String> killset=new HashSet<String>();
	public MakeDate(Context c){
		this.c=c;
		pu=new ProcessUtil(c);
		preferenceutil=new PreferenceUtil(c);
	}

	public List<ProcessBean> setdate(){
		beanlist=new ArrayList<BasicProcessBean>();
		beanlist=pu.getbasicprocess();

		CpuMemoryUtil cpu=new CpuMemoryUtil();//获取进程对应的cpu和内存占用
		for(int i=0;i<beanlist.size();i++){
			ProcessBean p=new ProcessBean();
			
			//判断当前进程是否允许清理
			if(JudgeKill.iskill(beanlist.get(i).getProcessname(),c)){
				// Normal mode pre-checks importance 400 or 500; the other mode also takes 300. If
				// the stored model matches neither, setIschecked is not called for that row.
				if(preferenceutil.getmodel().equals(NORMALMODEL)){  //如果是普通模式
					if(beanlist.get(i).getImportance()==400 || 
							beanlist.get(i).getImportance()==500){
					  p.setIschecked(true);
					}else{
						p.setIschecked(false);
					}
				}else if(preferenceutil.getmodel().equals(HAPPYMODEL)){  //如果是睿智模式
					if(beanlist.get(i).getImportance()==300 ||
							beanlist.get(i).getImportance()==400 || 
							beanlist.get(i).getImportance()==500){
						p.setIschecked(true);
					}else{
						p.setIschecked(false);
					}
				}
			}else{
				p.setIschecked(false);
			}

		    p.setMemory(cpu.getProcessMem(beanlist.get(i).getPid()));
		    p.setProcessname(beanlist.get(i).getProcessname());
		    
		    if(isprotected(beanlist.get(i).getProcessname())){
			     p.setProtect(true);
		    }else{
		     	 p.setProtect(false);
		    }
		    
		    p.setPid(beanlist.get(i).getPid());
	  	    p.setApplicationname(beanlist.get(i).getApplicationname());
	  	    // The CPU value is divided by 100 and given a percent sign, e.g. 250 becomes "2.5%".
	  	    p.setCpupercent(cpu.getProcessCpu(beanlist.get(i).getPid()) / 100.0+"%");
		    processlist.add(p);
		}
		return processlist;
	}
	
   /**查看相关进程是否被保护**/
   public boolean isprotected(String packagename){
 	  // Opens and closes a helper for every lookup, so setdate opens the database once per
 	  // process; the match on protect is exact.
 	  dbHelper=new DataBaseHelper(c,DataBaseHelper.DB_NAME,null,DataBaseHelper.VERSION);
      db=dbHelper.getWritableDatabase();
 	  boolean protect=false;
 	  String sql="select * from "+dbHelper.TB_PRETECT+" where protect=?";
 	  Cursor cursor=db.rawQuery(sql, new String[]{packagename});//游标
 	  if(cursor.getCount()>0){
 		  protect=true;
 	  }
 	  cursor.close();
 	  dbHelper.close();
 	  db.close();
 	  return protect;
   }

}
