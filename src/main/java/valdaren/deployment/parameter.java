package valdaren.deployment;

/**
 * A name and value pair of the deployment descriptor.
 */
public class parameter {
	String name;
	String value;
	public void set(String name,String value){
		this.name=name;
		this.value=value;
	}
	public String getName(){
		return name;
	}
	public String getValue(){
		return value;
	}
}
