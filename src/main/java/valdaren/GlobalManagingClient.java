package valdaren;

import valdaren.xml.rpc.handler.HandlerRegistryImpl;

import javax.xml.rpc.handler.HandlerRegistry;

/**
 * State shared by every client call of this JVM: the handler registry whose chains run on each
 * request.
 */
public class GlobalManagingClient {
	static HandlerRegistry handlerRegistry=new HandlerRegistryImpl();
	public static HandlerRegistry getHandlerRegistry(){
		return handlerRegistry;
	}
}
