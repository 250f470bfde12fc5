/*
 * A serializable pair of a package name and its display label, one for each favorite app.
 */
package velvelin.edgeslidebar;

import java.io.Serializable;

public class InformationModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	
	public String pkgName;
	public String appLabel;
	
	public InformationModel(String pkgName, String appLabel){
		this.pkgName = pkgName;
		this.appLabel = appLabel;
	}
	
}
