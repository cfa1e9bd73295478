/*
 * Represents one VDR_MACHINE row as a ScjEntity subclass keyed by ID_MACHINE. Its other fields are
 * MAC_SYNCHRONISABLE, CODE_MACHINE and the MAC_WIN and MAC_TAB flags, next to the shared tracking
 * fields.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table (name = "VDR_MACHINE")
public class VDR_MACHINE extends ScjEntity<VDR_MACHINE>
{
public VDR_MACHINE() {}
// Sets only ID_MACHINE; every other field stays null.
public VDR_MACHINE(Integer ID_MACHINE)
{
this.ID_MACHINE = ID_MACHINE;
}
// MAC_WIN and MAC_TAB are the last two parameters, after ARCHIVE. The consecutive Booleans
// ARCHIVE, MAC_WIN and MAC_TAB can be swapped without a compile error.
public VDR_MACHINE(Integer ID_MACHINE, Boolean MAC_SYNCHRONISABLE, String CODE_MACHINE, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE, Boolean MAC_WIN, Boolean MAC_TAB)
{
this.ID_MACHINE = ID_MACHINE;
this.MAC_SYNCHRONISABLE = MAC_SYNCHRONISABLE;
this.CODE_MACHINE = CODE_MACHINE;
this.DATE_CREATION = DATE_CREATION;
this.SITE_CREATION = SITE_CREATION;
this.DATE_MOV = DATE_MOV;
this.SITE_MOV = SITE_MOV;
this.CODE_MOV = CODE_MOV;
this.DATE_INTEGRATION = DATE_INTEGRATION;
this.ARCHIVE = ARCHIVE;
this.MAC_WIN = MAC_WIN;
this.MAC_TAB = MAC_TAB;
}

@Column (name = "ID_MACHINE", primarykey = true)
public Integer ID_MACHINE;
public Boolean MAC_SYNCHRONISABLE;
public String CODE_MACHINE;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
public Boolean ARCHIVE;
// MAC_WIN and MAC_TAB are Boolean objects and can be null.
public Boolean MAC_WIN;
public Boolean MAC_TAB;

}
