/*
 * Handler that adds events to a shared static list, which tests clear and compare. Its name comes
 * from the HandlerInfo2 it receives in init and labels each event.
 */
package valdaren.test;

import valdaren.xml.rpc.handler.HandlerInfo2;
import valdaren.xml.soap.SOAPElementImpl;
import valdaren.xml.soap.SOAPEnvelopeImpl;
import valdaren.xml.soap.SOAPMessageImpl;
import valdaren.xml.soap.SOAPPartImpl;

import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;

/** Records "req:name:operation" and "res:name" for each message it handles; "stop" answers false to requests. */
public class RecordingHandler extends GenericHandler {
	public static List events = new Vector();
	String name;

	public void init(HandlerInfo info) {
		name = ((HandlerInfo2) info).getHandlerName();
	}

	public QName[] getHeaders() {
		return new QName[0];
	}

	public boolean handleRequest(MessageContext ctx) {
		SOAPMessageImpl m = (SOAPMessageImpl) ((SOAPMessageContext) ctx).getMessage();
		SOAPEnvelopeImpl env = (SOAPEnvelopeImpl) ((SOAPPartImpl) m.getSOAPPart()).getEnvelope();
		// The operation is the first child element of the body, so its local name is the called
		// operation.
		SOAPElementImpl op = (SOAPElementImpl) env.getBody().getChildElements().next();
		events.add("req:" + name + ":" + op.getElementName().getLocalName());
		// Returning false for the handler named stop ends the request chain at that handler.
		return !"stop".equals(name);
	}

	public boolean handleResponse(MessageContext ctx) {
		events.add("res:" + name);
		return true;
	}
}
