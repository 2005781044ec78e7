/*
 * Loads the artifact list from Artifact.dat once into a lazily created singleton. It answers
 * whether an item is an artifact by exact matching of a "value#name" string against those lines.
 */
package HD.data;

import HD.data.prop.Prop;
import HD.tool.TxtReadLine;

import java.util.Vector;

public class ArtifactData {
//全局对象
private static ArtifactData instance;

public static ArtifactData getInstance(){
	if(instance==null) instance=new ArtifactData();
	return instance;
}

//成员
private Vector<String> data;
private ArtifactData(){
	data=new TxtReadLine("Artifact.dat").getSoucre();
	for(int i=0;i<data.size();i++){
		System.out.println(data.elementAt(i));
	}
}

/**
 * 判断装备是否是神器
 * @param prop
 * @return
 */
public boolean isArtifact(Prop prop){
	// Key example: value 5 and name "Sword" give "5#Sword". A null list gives false.
	return data!=null&&(data.indexOf(prop.getValue()+"#"+prop.getName()))!=-1;
}

/**
 * 判断装备是否是神器
 * @param serical
 * @param name
 * @return
 */
public boolean isArtifact(int serical,String name){
	return data.indexOf(serical+"#"+name)!=-1;
}
}
