/*
 * Holds anchor entries, each a uid and a phone, in data.anchor_info; both inner classes are
 * non-static, so each needs an enclosing instance.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 主播信息返回结果
 */
public class AnchorInfoResult extends BaseEntity {
	public AnchorInfoData    data;
	
	public class AnchorInfoData {
		public List<AnchorInfo> anchor_info;
	}
	
	public class AnchorInfo {
		public int    uid;
		public String phone;
	}

    
    
}
