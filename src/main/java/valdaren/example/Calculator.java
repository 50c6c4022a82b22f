package valdaren.example;

/**
 * The example service that src/main/webapp/WEB-INF/deployment.xml deploys as "Calculator".
 */
public class Calculator {
	public int add(int a, int b) {
		return a + b;
	}
}
