// Stand-in for the Alibaba content-risk (CCRC) SDK, not served: a plain stand-in with the members
// the app calls. It runs no risk model, so it detects nothing.
package com.alibaba.security.wukong.model;

public class CCRCRiskSample {
}
