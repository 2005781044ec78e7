/*
 * Static name-to-Module registry, created on the first addModule; getModule returns null when
 * nothing was ever registered or the name is absent, printing which case applied.
 */
package ysj.sdk;

import java.util.Hashtable;

public class HashModule
{
	private static Hashtable hash;

	public static void addModule( String moduleName, engineModule.Module module )
	{
		if( hash == null )
			hash = new Hashtable();
		// A later add under the same name replaces the earlier module.
		hash.put(moduleName, module);
	}

	public static engineModule.Module getModule( String index )
	{
		engineModule.Module m = null;
		if( hash == null )
			System.out.println("hash nullxxxxxxxxxxxxxx");
		else
		{
			System.out.println("hash !=nullxxxxxxxxxxxxxx");
			if( hash.get(index) == null )
				System.out.println("hash.get(index)==nullxxxxxxxxxxxxx");
			else
				System.out.println("hash.get(index)!=nullxxxxxxxxxxxxx");
			m = (engineModule.Module)hash.get(index);
		}
		return m;
	}
}
