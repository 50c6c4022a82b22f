/*
 * Services are kept in deployment order; getService scans them and returns the first whose name
 * equals the given one, or null.
 */
package valdaren.deployment;

import java.util.Vector;

/**
 * The services deployed on this server.
 */
public class deployedServices {
	Vector services=new Vector();
	public void addService(Service service){
		services.addElement(service);
	}
	public Service getService(String name){
		for(int i=0;i<services.size();i++){
			Service service=(Service)services.elementAt(i);
			if(service.getServiceName().equals(name))
				return service;
		}
		return null;
	}
}
