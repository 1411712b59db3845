package ctrip.business.sotp;

/** Stand-in for the SOTP (the platform's old service protocol) request model (type only). */
public class CtripBussinessExchangeModel {
}
