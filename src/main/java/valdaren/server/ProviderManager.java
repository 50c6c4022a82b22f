/*
 * Hands out RPCProvider instances: non-session services share one global provider, while services
 * typed "Session" get a provider per client id. getProvider looks up or creates the id and resets
 * its life counter. A background thread started in the constructor decrements every counter each
 * two seconds, and when one reaches zero it destroys that provider and frees the slot.
 * getProvider, the timer pass and destroy all lock this manager, so the parallel id, provider and
 * life tables never change during a scan.
 */
package valdaren.server;

import valdaren.deployment.Service;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Vector;

import javax.xml.rpc.holders.StringHolder;

public class ProviderManager {
    RPCProvider provider=new RPCProvider();
    RPCProvider providerGlobal=new RPCProvider();
    /**
     * client_ids, client_providers and client_lifes are indexed together; an expired session
     * leaves null in both vectors, which marks the slot for reuse.
     */
    Vector client_ids=new Vector();
    Vector client_providers=new Vector();
    /**
     * Lives are counted in timer ticks; getProvider doubles this array when the vectors outgrow
     * it.
     */
    int[] client_lifes=new int[1000];
    SecureRandom random=new SecureRandom();
    Thread life;

    public ProviderManager() {
        (life=lifeSession()).start();
    }
    /**
     * Returns the shared provider, or for session services the provider
     * bound to the given id. An empty or unknown id is replaced by a new
     * random one, bound to a new provider.
     *
     * @param service the service being invoked
     * @param id the session id; replaced when empty or unknown
     * @return the provider to use
     */
    public synchronized RPCProvider getProvider(Service service ,
            StringHolder id) {
        // Reset on every call, so a non-session service always gets the shared provider even after
        // an earlier session call.
        provider=providerGlobal;
        if(service.getServiceType()!=null && service.getServiceType().equals("Session")){
            System.out.println("the Service "+service.getServiceName()+" is session ");
            System.out.println("The ID received="+id.value);
            System.out.println("Existing ids :");
            for (int i=0;i<client_ids.size();i++)
                System.out.println("id "+i+" "+client_ids.elementAt(i));
            if(id.value==null || client_ids.indexOf(id.value)==-1)
                id.value=new BigInteger(130,random).toString(32);
            System.out.println("Id after creation="+id.value);
            if(client_ids.indexOf(id.value)==-1){
                System.out.println("I create a new provider for this service named "+
                        service.getServiceName());
                String m_id=new String(id.value);
                provider=new RPCProvider();
                // Take the first slot freed by the timer, otherwise append, doubling the life
                // array first if needed (1000 entries become 2000 when slot 1000 is reached).
                int slot=client_ids.indexOf(null);
                if(slot==-1){
                    slot=client_ids.size();
                    if(slot>=client_lifes.length){
                        int[] lifes=new int[client_lifes.length*2];
                        System.arraycopy(client_lifes,0,lifes,0,client_lifes.length);
                        client_lifes=lifes;
                    }
                    client_ids.addElement(m_id);
                    client_providers.addElement(provider);
                }else{
                    client_ids.setElementAt(m_id,slot);
                    client_providers.setElementAt(provider,slot);
                }
                // 90 ticks of two seconds each give about three minutes without a call before the
                // session expires.
                client_lifes[slot]=90;
            }else{
                System.out.println("I not create a new provider for this service named "+
                        service.getServiceName());
                provider=(RPCProvider)client_providers.elementAt(client_ids.indexOf(id.value));
                // Each call on a known id renews that session's life.
                client_lifes[client_ids.indexOf(id.value)]=90;
            }
        }
        return provider;
    }
    /**
     * Creates the thread that counts down session lives every two seconds
     * and destroys the providers of expired sessions, until it is interrupted.
     */
    public Thread lifeSession(){
        try{
            return new Thread(
                new Runnable(){
                    public void run(){
                        while(true){
                            // Same lock as getProvider, so a session cannot be renewed and
                            // destroyed in the same pass.
                            synchronized(ProviderManager.this){
                                for(int i=0;i<client_providers.size();i++){
                                    // Freed slots sit at zero and are skipped, so each provider is
                                    // destroyed once.
                                    if(client_lifes[i]>0){
                                        client_lifes[i]--;
                                        if(client_lifes[i]==0){
                                            //Invoke destroy;
                                            ((RPCProvider)client_providers.elementAt(i)).destroy();
                                            client_providers.setElementAt(null,i);
                                            client_ids.setElementAt(null,i);
                                        }
                                    }
                                }
                            }
                            try{
                                Thread.sleep(2000);
                            }catch(InterruptedException e){
                                // An interrupt from destroy ends the loop; if it arrives outside
                                // sleep, the next sleep throws at once.
                                return;
                            }
                        }
                    }
                }
            );
        }catch(Exception ex){
            System.out.println("Error in create Thread");
            return null;
        }
    }
    /**
     * Stops the timer, then destroys the global provider and every live session provider; null
     * slots are skipped.
     */
    public synchronized void destroy(){
        life.interrupt();
        providerGlobal.destroy();
        for(int i=0;i<client_providers.size();i++)
            if(client_providers.elementAt(i)!=null)
                ((RPCProvider)client_providers.elementAt(i)).destroy();
    }
}
