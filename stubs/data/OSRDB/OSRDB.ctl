OSRDB control file
datafiles: SYSTEM.dbf USERS.dbf
redo: redo01.log
